/*
 * Decodes optional SDK tuning flags and values from snake_case keys. Every field defaults to null,
 * so any missing key decodes to null rather than to a concrete value, and callers must supply
 * their own fallback.
 */
package com.velsavio.madsandroidsdk.config

import android.annotation.SuppressLint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class SdkSettings(
    @SerialName("live_ops_connect_timeout")
    val liveOpsConnectionTimeout: Double? = null,

    @SerialName("debug_logs")
    val debugLogs: Boolean? = null,

    @SerialName("mediation_test_mode")
    val mediationTestMode: Boolean? = null,

    @SerialName("datadog_sample_rate")
    val dataDogSampleRate: Int? = null,

    @SerialName("velsavio_ads_data_deletion")
    val dataDeletion: Boolean? = null
) {
    companion object
}
