/*
 * Wraps an Amazon interstitial unit for AppLovin MAX mediation. createRequest builds a
 * DTBAdRequest tagged with the MAX network that holds a single video slot for this unit id.
 */
package com.velsavio.madsandroidsdk.mediations.applovin.amazon

import android.content.Context
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.velsavio.madsandroidsdk.base.AdFormat

class AppLovinAmazonInterstitial(private val adUnitId: String) : AppLovinAmazonBase() {
    override val amazonAdUnitId: String
        get() = adUnitId

    override val adFormat: AdFormat
        get() = AdFormat.Interstitial

    override fun createRequest(context: Context): DTBAdRequest {
        val request = DTBAdRequest(context, DTBAdNetworkInfo(ApsAdNetwork.MAX))
        // The slot size is fixed at 320 by 480 on every call, because this format takes no size
        // from the caller.
        request.setSizes(DTBAdSize.DTBVideo(320, 480, amazonAdUnitId))
        return request
    }
}
