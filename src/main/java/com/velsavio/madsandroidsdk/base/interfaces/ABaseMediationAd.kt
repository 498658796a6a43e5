package com.velsavio.madsandroidsdk.base.interfaces

/**
 * A mediation ad with the identifiers that MediationAdInfo reports.
 */
abstract class ABaseMediationAd : IBaseMediationAd {
    abstract val requestId: String

    open val postBidHandler: PostBidHandler?
        get() = null

    interface PostBidHandler {
        val currentPostBidPercentage: Double?
    }
}
