/*
 * Wraps an Amazon rewarded video unit for AppLovin MAX mediation. Its request matches the
 * interstitial wrapper's except that it reports the RewardedVideo format.
 */
package com.velsavio.madsandroidsdk.mediations.applovin.amazon

import android.content.Context
import com.amazon.aps.ads.model.ApsAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.velsavio.madsandroidsdk.base.AdFormat

class AppLovinAmazonRewardedVideo(private val adUnitId: String) : AppLovinAmazonBase() {
    override val amazonAdUnitId: String
        get() = adUnitId

    override val adFormat: AdFormat
        get() = AdFormat.RewardedVideo

    /**
     * The request holds one video slot of fixed size 320 by 480, tagged with the MAX network, and
     * takes no size from the caller.
     */
    override fun createRequest(context: Context): DTBAdRequest {
        val request = DTBAdRequest(context, DTBAdNetworkInfo(ApsAdNetwork.MAX))
        request.setSizes(DTBAdSize.DTBVideo(320, 480, amazonAdUnitId))
        return request
    }
}
