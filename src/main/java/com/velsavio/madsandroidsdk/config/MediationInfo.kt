/*
 * Carries the mediation network name, its key and an optional Amazon app id, and resolves the name
 * to a Mediation value.
 */
package com.velsavio.madsandroidsdk.config

import android.annotation.SuppressLint
import com.velsavio.madsandroidsdk.mediation.Mediation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class MediationInfo(
    @SerialName("name")
    val name: String,
    @SerialName("key")
    val key: String,
    @SerialName("amazon_publisher_services_app_id")
    val amazonAppId: String? = null
) {
    /**
     * Matching ignores case, so "MAX" or "Max" both give AppLovin. Any unrecognised name returns
     * null.
     */
    fun toMediation(): Mediation? = when(name.lowercase()) {
        "max" -> Mediation.AppLovin
        "levelplay" -> Mediation.IronSource
        "admob" -> Mediation.AdMob
        else -> null
    }

    companion object
}
