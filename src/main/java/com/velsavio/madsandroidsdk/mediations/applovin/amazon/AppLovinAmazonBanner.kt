package com.velsavio.madsandroidsdk.mediations.applovin.amazon

import android.content.Context
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAppLovinAmazonBanner

class AppLovinAmazonBanner(private val adUnitId: String) : AppLovinAmazonBase(),
    IAppLovinAmazonBanner {
    /**
     * Both stay 0 until the sized loadAd runs; createRequest reads the last stored values.
     */
    private var width = 0
    private var height = 0

    override val amazonAdUnitId: String
        get() = adUnitId

    override fun loadAd(
        context: Context,
        width: Int,
        height: Int,
        listener: (Boolean, Any?) -> Unit
    ) {
        // Stored before delegating to the base loadAd, so any request built afterwards uses this
        // size.
        this.width = width
        this.height = height
        super.loadAd(context, listener)
    }

    // Uses the banner format provided by IAmazonBanner
    override val adFormat: AdFormat
        get() = super<IAppLovinAmazonBanner>.adFormat

    override fun createRequest(context: Context): DTBAdRequest {
        // Exactly one slot, sized from the stored width and height.
        // ApsAdNetwork.MAX tags the request as mediated through AppLovin MAX.
        val request = DTBAdRequest(context, DTBAdNetworkInfo(ApsAdNetwork.MAX))
        request.setSizes(DTBAdSize(width, height, amazonAdUnitId))
        return request
    }
}
