package com.velsavio.madsandroidsdk.base.interfaces;

import com.velsavio.madsandroidsdk.parameters.AdLoadParameters;
import com.velsavio.madsandroidsdk.parameters.AdShowParameters;

import org.jetbrains.annotations.NotNull;

/**
 * Loads and shows the ads of one format. Results arrive through the handler's event listener.
 */
public interface IBaseAdHandler {

    void loadAd(@NotNull final AdLoadParameters loadParameters);

    void showAd(@NotNull final AdShowParameters showParameters);

    boolean isReady();

    boolean isLoading();

    boolean isShowing();

    void release();

    double getBestAdValue();
}
