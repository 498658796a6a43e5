/*
 * Sets up the Amazon ad SDK for the AdMob path and hands out Amazon ad wrappers for each format.
 * initialize registers the app key with the given context, then applies the MRAID, logging and
 * testing settings. Each getter builds a new wrapper for any non-empty unit id.
 */
package com.velsavio.madsandroidsdk.mediations.admob.amazon

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.velsavio.madsandroidsdk.base.adapters.amazon.AAmazonManager

class AdMobAmazonManager : AAmazonManager() {
    override fun initialize(
        context: Context,
        amazonKey: String,
        loggingEnabled: Boolean,
        testingEnabled: Boolean
    ) {
        // The key and context are registered first, and the static settings below are applied
        // after that.
        AdRegistration.getInstance(amazonKey, context)
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        // The CUSTOM policy goes with the explicit 1.0 to 3.0 MRAID version list set on the line
        // above.
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdRegistration.enableLogging(loggingEnabled)
        AdRegistration.enableTesting(testingEnabled)
    }

    /**
     * A null or empty id returns null. Any other id returns a new banner on each call, with
     * nothing cached.
     */
    override fun getAmazonBannerAd(adUnitId: String?): AdMobAmazonBanner? {
        return if (adUnitId == null || adUnitId.isEmpty()) {
            null
        } else AdMobAmazonBanner(adUnitId)
    }

    override fun getAmazonInterstitialAd(adUnitId: String?): AdMobAmazonInterstitial? {
        return if (adUnitId == null || adUnitId.isEmpty()) {
            null
        } else AdMobAmazonInterstitial(adUnitId)
    }

    override fun getAmazonRewardedVideoAd(adUnitId: String?): AdMobAmazonRewardedVideo? {
        return if (adUnitId == null || adUnitId.isEmpty()) {
            null
        } else AdMobAmazonRewardedVideo(adUnitId)
    }
}
