/*
 * STAND-IN for Amazon Publisher Services (APS), the pre-bid service: the real ad service is not
 * part of this project. A request for registered slots succeeds with those slots, on the main
 * thread; before AdRegistration.getInstance, or without slots, it fails.
 */
package com.amazon.device.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.amazon.aps.ads.model.ApsAdNetwork

/**
 * Unlike Amazon APS, which sends a bid request to its servers, this stub makes no request:
 * getInstance only stores the key and ignores the context, and loadAd answers on the main thread,
 * failing before getInstance or without sizes, otherwise echoing the given sizes.
 */
enum class MRAIDPolicy {
    CUSTOM
}

object AdRegistration {
    @Volatile
    var appKey: String? = null
        private set
    var mraidVersions: List<String> = emptyList()
        private set
    var mraidPolicy: MRAIDPolicy? = null
        private set
    var isLoggingEnabled = false
        private set
    var isTestingEnabled = false
        private set

    fun getInstance(appKey: String, context: Context) = apply { this.appKey = appKey }

    fun setMRAIDSupportedVersions(versions: Array<String>) {
        mraidVersions = versions.toList()
    }

    fun setMRAIDPolicy(policy: MRAIDPolicy) {
        mraidPolicy = policy
    }

    fun enableLogging(enabled: Boolean) {
        isLoggingEnabled = enabled
    }

    fun enableTesting(enabled: Boolean) {
        isTestingEnabled = enabled
    }
}

open class DTBAdSize(val width: Int, val height: Int, val slotUUID: String) {
    class DTBVideo(width: Int, height: Int, slotUUID: String) : DTBAdSize(width, height, slotUUID)
}

class DTBAdNetworkInfo(val network: ApsAdNetwork)

class DTBAdResponse(val adSizes: List<DTBAdSize>, val network: ApsAdNetwork)

class AdError(val message: String)

interface DTBAdCallback {
    fun onSuccess(response: DTBAdResponse)
    fun onFailure(error: AdError)
}

class DTBAdRequest(private val context: Context, private val networkInfo: DTBAdNetworkInfo) {
    private var sizes: List<DTBAdSize> = emptyList()

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes = sizes.toList()
    }

    fun loadAd(callback: DTBAdCallback) {
        Handler(Looper.getMainLooper()).post {
            when {
                AdRegistration.appKey == null -> callback.onFailure(AdError("APS not initialized"))
                sizes.isEmpty() -> callback.onFailure(AdError("No slot in the request"))
                else -> callback.onSuccess(DTBAdResponse(sizes, networkInfo.network))
            }
        }
    }
}

object DTBAdUtil {
    fun createAdMobBannerRequestBundle(slotUUID: String, width: Int, height: Int) = Bundle().apply {
        putString("slot_uuid", slotUUID)
        putInt("width", width)
        putInt("height", height)
    }

    fun createAdMobInterstitialRequestBundle(slotUUID: String) = Bundle().apply {
        putString("slot_uuid", slotUUID)
    }
}
