package com.velsavio.madsandroidsdk.base.adapters.amazon

import android.content.Context

/**
 * Starts Amazon APS for a mediation and gives its pre-bid slot for each format.
 */
abstract class AAmazonManager {
    abstract fun initialize(context: Context, amazonKey: String, loggingEnabled: Boolean, testingEnabled: Boolean)

    abstract fun getAmazonBannerAd(adUnitId: String?): IAmazonBanner?

    abstract fun getAmazonInterstitialAd(adUnitId: String?): IAmazonBaseAd?

    abstract fun getAmazonRewardedVideoAd(adUnitId: String?): IAmazonBaseAd?
}
