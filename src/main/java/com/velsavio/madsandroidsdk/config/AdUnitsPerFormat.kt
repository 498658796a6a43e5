/*
 * Maps each ad format key to an optional ad unit. Any format absent from the input decodes to
 * null, so callers must null-check each format before using its unit.
 */
package com.velsavio.madsandroidsdk.config

import android.annotation.SuppressLint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class AdUnitsPerFormat(
    @SerialName("banner")
    val banner: AdUnit? = null,
    @SerialName("mrec")
    val mrec: AdUnit? = null,
    @SerialName("interstitial")
    val interstitial: AdUnit? = null,
    @SerialName("rewarded_video")
    val rewardedVideo: AdUnit? = null
) {
    companion object
}
