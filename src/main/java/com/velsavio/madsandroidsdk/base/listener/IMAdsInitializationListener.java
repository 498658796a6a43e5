/*
 * Initialization result callbacks: success, or failure carrying a non-null InitializationFailure.
 */
package com.velsavio.madsandroidsdk.base.listener;

import org.jetbrains.annotations.NotNull;

public interface IMAdsInitializationListener {

    void onInitialized();

    void onFailedToInitialize(@NotNull InitializationFailure failure);

}
