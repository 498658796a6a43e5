/*
 * Wraps an Amazon interstitial unit for AdMob mediation, reporting the Interstitial format and
 * building its request bundle from the unit id alone through DTBAdUtil.
 */
package com.velsavio.madsandroidsdk.mediations.admob.amazon

import android.os.Bundle
import com.amazon.device.ads.DTBAdUtil
import com.velsavio.madsandroidsdk.base.AdFormat

class AdMobAmazonInterstitial(private val adUnitId: String) : AdMobAmazonBase() {
    override val amazonAdUnitId: String
        get() = adUnitId

    override val adFormat: AdFormat
        get() = AdFormat.Interstitial

    override fun createRequestBundle(): Bundle {
        return DTBAdUtil.createAdMobInterstitialRequestBundle(amazonAdUnitId)
    }
}
