/*
 * Sets up the Amazon ad SDK for the AppLovin MAX path and hands out Amazon ad wrappers for each
 * format. initialize registers the app key with the given context, then applies the MRAID, logging
 * and testing settings. Each getter builds a new wrapper for any non-empty unit id.
 */
package com.velsavio.madsandroidsdk.mediations.applovin.amazon

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.velsavio.madsandroidsdk.base.adapters.amazon.AAmazonManager

class AppLovinAmazonManager : AAmazonManager() {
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
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        AdRegistration.enableLogging(loggingEnabled)
        AdRegistration.enableTesting(testingEnabled)
    }

    /**
     * A null or empty id returns null. Any other id returns a new banner on each call, with
     * nothing cached.
     */
    override fun getAmazonBannerAd(adUnitId: String?): AppLovinAmazonBanner? {
        return if (adUnitId == null || adUnitId.isEmpty()) {
            null
        } else AppLovinAmazonBanner(adUnitId)
    }

    override fun getAmazonInterstitialAd(adUnitId: String?): AppLovinAmazonInterstitial? {
        return if (adUnitId == null || adUnitId.isEmpty()) {
            null
        } else AppLovinAmazonInterstitial(adUnitId)
    }

    override fun getAmazonRewardedVideoAd(adUnitId: String?): AppLovinAmazonRewardedVideo? {
        return if (adUnitId == null || adUnitId.isEmpty()) {
            null
        } else AppLovinAmazonRewardedVideo(adUnitId)
    }
}
