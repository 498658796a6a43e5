package com.velsavio.madsandroidsdk.config

import android.annotation.SuppressLint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An ad unit of the mediation, with the Amazon APS slot that pre-bids for it, if any.
 */
@Serializable
@SuppressLint("UnsafeOptInUsageError")
data class AdUnit(
    @SerialName("id")
    val id: String,
    @SerialName("amazon_id")
    val amazonId: String? = null
)
