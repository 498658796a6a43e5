/*
 * Carries an ad's identifiers, network, post-bid percentage and revenue. The secondary constructor
 * fills it from an ABaseMediationAd, turning null placement and revenue into an empty string and
 * 0.0.
 */
package com.velsavio.madsandroidsdk.base

import com.velsavio.madsandroidsdk.base.interfaces.ABaseMediationAd
import com.velsavio.madsandroidsdk.mediation.NetworkNameMapper

class MediationAdInfo(
    val adUnitId: String = "",
    val requestId: String = "",
    val postBidPercentage: Double? = null,
    network: String? = null,
    val networkPlacement: String = "",
    revenue: Double = 0.0
) {

    /**
     * A null or empty network becomes "unknown"; any other value goes through
     * NetworkNameMapper.map, so networkName can differ from the raw string passed in.
     */
    val networkName: String = if (network.isNullOrEmpty()) {
        "unknown"
    } else {
        NetworkNameMapper.map(network)
    }

    /**
     * Only code in this module can change revenue after construction.
     */
    var revenue: Double = revenue
        internal set

    /**
     * postBidPercentage stays null when the ad has no postBidHandler.
     */
    constructor(
        baseAd: ABaseMediationAd,
        networkName: String? = null,
        networkPlacement: String? = null,
        revenue: Double? = null
    ) : this(
        adUnitId = baseAd.adUnitId,
        requestId = baseAd.requestId,
        postBidPercentage = baseAd.postBidHandler?.currentPostBidPercentage,
        network = networkName,
        networkPlacement = networkPlacement ?: "",
        revenue = revenue ?: 0.0
    )

    companion object
}
