package com.velsavio.madsandroidsdk.mediations.applovin.amazon

import android.content.Context
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAppLovinAmazonBaseAd

/**
 * An APS slot pre-bidding for AppLovin MAX: the listener gets true and the APS response, or false
 * and the APS error.
 */
abstract class AppLovinAmazonBase : IAppLovinAmazonBaseAd {
    abstract fun createRequest(context: Context): DTBAdRequest

    override fun loadAd(context: Context, listener: (Boolean, Any?) -> Unit) {
        createRequest(context).loadAd(object : DTBAdCallback {
            override fun onSuccess(response: DTBAdResponse) = listener(true, response)

            override fun onFailure(error: AdError) = listener(false, error)
        })
    }
}
