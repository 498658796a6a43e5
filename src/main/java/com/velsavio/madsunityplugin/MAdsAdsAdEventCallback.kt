/*
 * Declares the ad events reported to an outside receiver, with one method for each event, and
 * every event carries an integer ad type and a request id. MAdsAdsManagementWrapper turns SDK
 * listener events into calls on the one instance registered through its setAdEventListener. Before
 * a receiver is registered, no events are delivered.
 */
package com.velsavio.madsunityplugin

interface MAdsAdsAdEventCallback {

    fun onAdLoaded(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
    )

    /**
     * A failed load reports only the type, the request id and the error text, because the wrapper
     * passes nothing else from the SDK's ad info here.
     */
    fun onAdFailedToLoad(
        adType: Int,
        requestId: String,
        error: String,
    )

    /**
     * postBidPercentage arrives as 0.0 when the SDK gives none, so a real 0.0 can't be told apart
     * from a missing value.
     */
    fun onAdShown(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
        postBidPercentage: Double,
    )

    fun onAdShowFailed(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
        error: String,
    )

    fun onAdClicked(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
    )

    fun onAdDismissed(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
    )

    /**
     * currency and revenue come from the SDK's impression data, and postBidPercentage comes from
     * the ad info with 0.0 as its fallback.
     */
    fun onAdImpressionRegistered(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
        currency: String,
        revenue: Double,
        postBidPercentage: Double,
    )

    /**
     * No reward amount or type is passed, because the wrapper drops the SDK's Reward object.
     */
    fun onAdRewarded(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
    )

    fun onAdExpanded(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
    )

    fun onAdCollapsed(
        adType: Int,
        adUnitId: String,
        requestId: String,
        networkName: String,
        networkPlacement: String,
        entryPointId: String,
    )

}
