/*
 * Every callback receives a MediationAdInfo: AMediationAd passes currentLoadedAdInfo once a load
 * has succeeded and a fresh one for load failures, and AAdHandler passes an empty one when it has
 * no ad. AMediationAd takes entry point ids from the saved show parameters, and uses an empty
 * string when none are saved.
 */
package com.velsavio.madsandroidsdk.base.listener;

import com.velsavio.madsandroidsdk.base.ImpressionData;
import com.velsavio.madsandroidsdk.base.MediationAdInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Events of a full-screen ad. The events raised by a show carry the show's entry point id.
 */
public interface IMediationAdEventListener {

    void onAdLoaded(@NotNull MediationAdInfo adInfo);

    void onAdLoadFailed(@NotNull MediationAdInfo adInfo, @NotNull String error);

    void onAdShown(@NotNull MediationAdInfo adInfo, @NotNull String entryPointId);

    void onAdShowFailed(@NotNull MediationAdInfo adInfo, @NotNull String error, @NotNull String entryPointId);

    void onAdImpressionRegistered(@NotNull MediationAdInfo adInfo, @NotNull ImpressionData impressionData, @NotNull String entryPointId);

    void onAdClicked(@NotNull MediationAdInfo adInfo, @NotNull String entryPointId);

    void onAdDismissed(@NotNull MediationAdInfo adInfo, @NotNull String entryPointId);
}
