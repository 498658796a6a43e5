/*
 * Adds the reward event; AMediationAd casts its listener to this type, so listeners without it
 * never receive rewards.
 */
package com.velsavio.madsandroidsdk.base.listener;

import com.velsavio.madsandroidsdk.base.MediationAdInfo;
import com.velsavio.madsandroidsdk.base.Reward;

import org.jetbrains.annotations.NotNull;

public interface IMediationAdRewardedVideoEventListener extends IMediationAdEventListener {

    void onAdRewarded(@NotNull MediationAdInfo adInfo, @NotNull Reward reward, @NotNull String entryPointId);
}
