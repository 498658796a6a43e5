package com.velsavio.madsandroidsdk.mediations.admob.amazon

import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAdMobAmazonBaseAd

/**
 * An APS slot pre-bidding through AdMob: its request bundle is added to the AdMob ad request.
 */
abstract class AdMobAmazonBase : IAdMobAmazonBaseAd {
    abstract fun createRequestBundle(): Bundle

    override fun setAdMobRequest(adRequest: Any): Any =
        (adRequest as AdRequest.Builder).addNetworkExtrasBundle(AMAZON_ADAPTER, createRequestBundle())

    companion object {
        const val AMAZON_ADAPTER = "amazon"
    }
}
