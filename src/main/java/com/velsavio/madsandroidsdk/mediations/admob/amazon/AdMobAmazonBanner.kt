/*
 * Wraps an Amazon banner unit for AdMob mediation. setAdMobRequest records the slot size before
 * handing the request to the shared base. createRequestBundle then turns the unit id and that size
 * into an AdMob banner bundle through DTBAdUtil.
 */
package com.velsavio.madsandroidsdk.mediations.admob.amazon

import android.os.Bundle
import com.amazon.device.ads.DTBAdUtil
import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAdMobAmazonBanner

class AdMobAmazonBanner(private val adUnitId: String) : AdMobAmazonBase(), IAdMobAmazonBanner {
    private var width = 0
    private var height = 0

    override val amazonAdUnitId: String
        get() = adUnitId

    /**
     * Width and height stay 0 until this runs, and createRequestBundle reads whichever pair was
     * stored last.
     */
    override fun setAdMobRequest(request: Any, width: Int, height: Int): Any {
        this.width = width
        this.height = height
        return super.setAdMobRequest(request)
    }

    // Uses the banner format provided by IAmazonBanner
    override val adFormat: AdFormat
        get() = super<IAdMobAmazonBanner>.adFormat

    override fun createRequestBundle(): Bundle {
        return DTBAdUtil.createAdMobBannerRequestBundle(amazonAdUnitId, width, height)
    }
}
