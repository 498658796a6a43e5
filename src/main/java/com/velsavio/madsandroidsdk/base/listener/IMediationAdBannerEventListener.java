/*
 * Adds the banner expand and collapse events; AMediationAd delivers them only to listeners of this
 * type and drops them for other listeners.
 */
package com.velsavio.madsandroidsdk.base.listener;

import com.velsavio.madsandroidsdk.base.MediationAdInfo;

import org.jetbrains.annotations.NotNull;

public interface IMediationAdBannerEventListener extends IMediationAdEventListener {

    void onAdExpanded(@NotNull MediationAdInfo adInfo, @NotNull String entryPointId);

    void onAdCollapsed(@NotNull MediationAdInfo adInfo, @NotNull String entryPointId);
}
