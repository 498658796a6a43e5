package com.velsavio.madsandroidsdk.mediations

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAdMobAmazonBanner
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAdMobAmazonBaseAd
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAmazonBaseAd
import com.velsavio.madsandroidsdk.base.manager.AMediationManager
import com.velsavio.madsandroidsdk.mediation.Mediation
import com.velsavio.madsandroidsdk.mediation.MediationState
import com.velsavio.madsandroidsdk.mediations.admob.amazon.AdMobAmazonManager

/**
 * Google AdMob. The APS slot's bundle goes into the AdMob ad request.
 */
internal class AdMobManager(mediationState: MediationState) : AMediationManager(Mediation.AdMob, mediationState) {
    override val network = MobileAds

    override val amazonManager = AdMobAmazonManager()

    override suspend fun preBid(amazonAd: IAmazonBaseAd, context: Context, width: Int, height: Int): Map<String, Any?> {
        val request = when (amazonAd) {
            is IAdMobAmazonBanner -> amazonAd.setAdMobRequest(AdRequest.Builder(), width, height)
            is IAdMobAmazonBaseAd -> amazonAd.setAdMobRequest(AdRequest.Builder())
            else -> return emptyMap()
        }
        return mapOf("ad_request" to (request as AdRequest.Builder).build())
    }
}
