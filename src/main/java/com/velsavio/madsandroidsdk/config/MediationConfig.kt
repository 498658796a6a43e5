/*
 * Holds the root of the decoded configuration: per-format ad unit settings plus mediation network
 * details. Both keys must be present in the input to decode.
 */
package com.velsavio.madsandroidsdk.config

import android.annotation.SuppressLint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class MediationConfig(
    @SerialName("ad_units_per_format")
    val adUnitsPerFormat: AdUnitsPerFormat,

    @SerialName("mediation")
    val mediationInfo: MediationInfo,
) {
    companion object
}
