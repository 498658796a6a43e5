package com.velsavio.madsandroidsdk.mediations

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAmazonBaseAd
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAppLovinAmazonBanner
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAppLovinAmazonBaseAd
import com.velsavio.madsandroidsdk.base.manager.AMediationManager
import com.velsavio.madsandroidsdk.mediation.Mediation
import com.velsavio.madsandroidsdk.mediation.MediationState
import com.velsavio.madsandroidsdk.mediations.applovin.amazon.AppLovinAmazonManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * AppLovin MAX. The APS pre-bid result goes into the MAX ad request as a local extra.
 */
internal class AppLovinManager(mediationState: MediationState) : AMediationManager(Mediation.AppLovin, mediationState) {
    override val network = AppLovinSdk

    override val amazonManager = AppLovinAmazonManager()

    override suspend fun preBid(amazonAd: IAmazonBaseAd, context: Context, width: Int, height: Int): Map<String, Any?> =
        suspendCoroutine { continuation ->
            val onResult: (Boolean, Any?) -> Unit = { success, result ->
                continuation.resume(mapOf((if (success) "amazon_ad_response" else "amazon_ad_error") to result))
            }
            when (amazonAd) {
                is IAppLovinAmazonBanner -> amazonAd.loadAd(context, width, height, onResult)
                is IAppLovinAmazonBaseAd -> amazonAd.loadAd(context, onResult)
                else -> continuation.resume(emptyMap())
            }
        }
}
