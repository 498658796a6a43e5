/*
 * The single shared handler for rewarded videos; its listener type also receives onAdRewarded.
 */
package com.velsavio.madsandroidsdk.base.adHandler

import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.listener.IMediationAdRewardedVideoEventListener

object RewardedVideosAdHandler : AAdHandler<IMediationAdRewardedVideoEventListener>(AdFormat.RewardedVideo)
