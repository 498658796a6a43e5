/*
 * Wraps an Amazon rewarded video unit for AdMob mediation and reports the RewardedVideo format.
 * Its bundle is built with the same DTBAdUtil interstitial helper and unit id that the
 * interstitial wrapper uses.
 */
package com.velsavio.madsandroidsdk.mediations.admob.amazon

import android.os.Bundle
import com.amazon.device.ads.DTBAdUtil
import com.velsavio.madsandroidsdk.base.AdFormat

class AdMobAmazonRewardedVideo(private val adUnitId: String) : AdMobAmazonBase() {
    override val amazonAdUnitId: String
        get() = adUnitId

    override val adFormat: AdFormat
        get() = AdFormat.RewardedVideo

    override fun createRequestBundle(): Bundle {
        return DTBAdUtil.createAdMobInterstitialRequestBundle(amazonAdUnitId)
    }
}
