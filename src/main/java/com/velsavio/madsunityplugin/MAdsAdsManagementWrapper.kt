/*
 * Lets a caller work with SDK ad handlers through static methods that take an integer ad type and
 * plain values. Each public method turns the type into a handler through getAdHandler and forwards
 * to it. When the type has no handler, the method returns false, 0.0 or an empty array, or does
 * nothing. Handler events come back through one AdEventListener for each format, which reshapes
 * MediationAdInfo into calls on the single callback stored by setAdEventListener. If that callback
 * is still null when an event fires, the event is dropped, so it should be set before any load.
 */
package com.velsavio.madsunityplugin

import com.velsavio.madsandroidsdk.MAdsSDK
import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.ImpressionData
import com.velsavio.madsandroidsdk.base.MediationAdInfo
import com.velsavio.madsandroidsdk.base.Reward
import com.velsavio.madsandroidsdk.base.interfaces.IBaseAdHandler
import com.velsavio.madsandroidsdk.base.interfaces.IBaseBannerAdHandler
import com.velsavio.madsandroidsdk.base.listener.IMediationAdBannerEventListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdRewardedVideoEventListener
import com.velsavio.madsandroidsdk.parameters.AdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AdShowParameters
import com.velsavio.madsandroidsdk.parameters.BannerLoadParameters
import com.velsavio.madsandroidsdk.parameters.BannerShowParameters
import com.velsavio.madsandroidsdk.utils.BannerPosition
import com.velsavio.madsandroidsdk.utils.BannerSizeType
import com.velsavio.madsunityplugin.utils.MAdsSDKWrapperUtils

import java.util.HashMap

object MAdsAdsManagementWrapper {

    /**
     * The four listeners share this one receiver. Each setAdEventListener call replaces it, and it
     * stays null until the first call, so the ?. calls drop every event before then.
     */
    private var mAdsAdsAdEventCallback: MAdsAdsAdEventCallback? = null

    //region Interface Implementation
    private class AdEventListener(adFormat: AdFormat): IMediationAdRewardedVideoEventListener, IMediationAdBannerEventListener {

        /**
         * The format id is computed once from the format this listener was built with, so every
         * event from this listener reports the same adType integer.
         */
        private val adFormatId = MAdsSDKWrapperUtils.getAdFormatIdFromAdFormat(adFormat)

        override fun onAdClicked(adInfo: MediationAdInfo, entryPointId: String) {
            mAdsAdsAdEventCallback?.onAdClicked(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId
            )
        }

        override fun onAdCollapsed(adInfo: MediationAdInfo, entryPointId: String) {
            mAdsAdsAdEventCallback?.onAdCollapsed(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId
            )
        }

        override fun onAdDismissed(adInfo: MediationAdInfo, entryPointId: String) {
            mAdsAdsAdEventCallback?.onAdDismissed(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId,
            )
        }

        override fun onAdExpanded(adInfo: MediationAdInfo, entryPointId: String) {
            mAdsAdsAdEventCallback?.onAdExpanded(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId
            )
        }

        override fun onAdImpressionRegistered(
            adInfo: MediationAdInfo,
            impressionData: ImpressionData,
            entryPointId: String
        ) {
            // When the SDK gives a null postBidPercentage, it is reported as 0.0.
            mAdsAdsAdEventCallback?.onAdImpressionRegistered(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId,
                impressionData.currency,
                impressionData.revenue,
                adInfo.postBidPercentage ?: 0.0,
            )
        }

        override fun onAdLoaded(adInfo: MediationAdInfo) {
            mAdsAdsAdEventCallback?.onAdLoaded(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement
            )
        }

        /**
         * adUnitId, network and placement are not forwarded on failure; only requestId and the
         * error text reach the callback.
         */
        override fun onAdLoadFailed(adInfo: MediationAdInfo, error: String) {
            mAdsAdsAdEventCallback?.onAdFailedToLoad(
                adFormatId,
                adInfo.requestId,
                error
            )
        }

        /**
         * The Reward argument is ignored, so the callback only learns that a reward happened for
         * this ad.
         */
        override fun onAdRewarded(adInfo: MediationAdInfo, reward: Reward, entryPointId: String) {
            mAdsAdsAdEventCallback?.onAdRewarded(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId
            )
        }

        override fun onAdShown(adInfo: MediationAdInfo, entryPointId: String) {
            mAdsAdsAdEventCallback?.onAdShown(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId,
                adInfo.postBidPercentage ?: 0.0,
            )
        }

        override fun onAdShowFailed(
            adInfo: MediationAdInfo,
            error: String,
            entryPointId: String
        ) {
            mAdsAdsAdEventCallback?.onAdShowFailed(
                adFormatId,
                adInfo.adUnitId,
                adInfo.requestId,
                adInfo.networkName,
                adInfo.networkPlacement,
                entryPointId,
                error
            )
        }

    }

    /**
     * Lazy, so each listener is built on first use and the same instance goes to the SDK on every
     * later handler lookup for its format.
     */
    private val bannerEventListener by lazy {
        AdEventListener(AdFormat.Banner)
    }

    private val interstitialEventListener by lazy {
        AdEventListener(AdFormat.Interstitial)
    }

    private val rvEventListener by lazy {
        AdEventListener(AdFormat.RewardedVideo)
    }

    private val mrecEventListener by lazy {
        AdEventListener(AdFormat.MREC)
    }
    //endregion

    private fun <T: IBaseAdHandler> getAdHandler(adType: Int): T? {
        // Types 1, 2, 4 and 5 select the banner, interstitial, rewarded video and MREC handlers.
        // Any other value gives null. The handler is fetched from MAdsSDK again on each call, and
        // the format's listener is passed each time.
        val handler = when (adType) {
            1 -> MAdsSDK.getBannerAdHandler(bannerEventListener)
            2 -> MAdsSDK.getInterstitialAdHandler(interstitialEventListener)
            4 -> MAdsSDK.getRewardedVideoAdHandler(rvEventListener)
            5 -> MAdsSDK.getMRECAdHandler(mrecEventListener)
            else -> null
        }

        // A null from the else branch stays null, and each caller turns it into its own default
        // result.
        return handler as? T
    }

    @JvmStatic
    fun getBannerSize(adType: Int): IntArray {
        // Returns an empty array for an unknown type. Otherwise it returns two elements, width
        // then height, taken from the handler's current view size.
        val bannerAdHandler = getAdHandler<IBaseBannerAdHandler>(adType) ?: return intArrayOf()
        val bannerViewSize = bannerAdHandler.bannerViewSize
        return intArrayOf(
            bannerViewSize.width,
            bannerViewSize.height
        )
    }

    @JvmStatic
    fun getBestAdValue(adType: Int): Double {
        // 0.0 is also the answer for an unknown type, so it looks the same as a handler that
        // reports 0.0.
        return getAdHandler<IBaseAdHandler>(adType)?.getBestAdValue() ?: 0.0
    }

    @JvmStatic
    fun isBannerVisible(adType: Int): Boolean {
        // An unknown type reads as not visible, the same as a banner that is hidden.
        return getAdHandler<IBaseBannerAdHandler>(adType)?.isVisible() ?: false
    }

    @JvmStatic
    fun isLoading(adType: Int): Boolean {
        // An unknown type gives false, just as for an ad that is not loading.
        return getAdHandler<IBaseAdHandler>(adType)?.isLoading() ?: false
    }

    @JvmStatic
    fun isReady(adType: Int): Boolean {
        return getAdHandler<IBaseAdHandler>(adType)?.isReady() ?: false
    }

    @JvmStatic
    fun isShowing(adType: Int): Boolean {
        return getAdHandler<IBaseAdHandler>(adType)?.isShowing() ?: false
    }

    @JvmStatic
    fun loadAd(adType: Int): Boolean {
        // true only means a handler was found and loadAd was issued. The result arrives later
        // through onAdLoaded or onAdFailedToLoad on the callback.
        val adHandler = getAdHandler<IBaseAdHandler>(adType) ?: return false
        adHandler.loadAd(
            AdLoadParameters()
        )

        return true
    }

    @JvmStatic
    fun loadBanner(adType: Int, bannerSize: Int, bannerAdaptiveWidth: Float): Boolean {
        val adHandler = getAdHandler<IBaseBannerAdHandler>(adType) ?: return false
        // A bannerSize id with no mapping falls back to the SDK's default size type instead of
        // failing the call.
        val bannerSizeFinal = MAdsSDKWrapperUtils.getBannerSizeType(bannerSize) ?: BannerSizeType.getDefaultBannerSizeType()
        adHandler.loadAd(
            BannerLoadParameters.Builder()
                .setBannerSizeType(bannerSizeFinal)
                .setBannerAdaptiveWidth(bannerAdaptiveWidth)
                .build()
        )
        return true
    }

    @JvmStatic
    fun release(adType: Int) {
        // An unknown type is ignored and nothing is reported.
        getAdHandler<IBaseAdHandler>(adType)?.release()
    }

    @JvmStatic
    fun removeBanner(adType: Int): Boolean {
        val adHandler = getAdHandler<IBaseBannerAdHandler>(adType) ?: return false
        // Returns true as soon as destroyAd is called on a found handler, whether or not a banner
        // was loaded.
        adHandler.destroyAd()
        return true
    }

    @JvmStatic
    fun setAdEventListener(listener: MAdsAdsAdEventCallback) {
        // Replaces any earlier receiver; from now on, events from every format go only to this
        // one.
        mAdsAdsAdEventCallback = listener
    }

    @JvmStatic
    fun setBannerVisible(adType: Int, shouldSetVisible: Boolean) {
        // An unknown type is ignored, so nothing tells the caller that the visibility was not
        // changed.
        getAdHandler<IBaseBannerAdHandler>(adType)?.setVisible(shouldSetVisible)
    }

    @JvmStatic
    fun showAd(adType: Int, entryPointId: String?, uncheckedCustomData: HashMap<String, String>?): Boolean {
        val adHandler  = getAdHandler<IBaseAdHandler>(adType) ?: return false

        // entryPointId and the custom data map, either of which may be null, go straight into the
        // builder, and the map becomes the reward token. Events raised by this show then come back
        // with the entry point id through the listener.
        adHandler.showAd(
            AdShowParameters.Builder()
                .setEntryPointId(entryPointId)
                .setRewardToken(uncheckedCustomData)
                .build()
        )

        // Like loadAd, true only confirms the request was handed to a handler; success or failure
        // arrives as onAdShown or onAdShowFailed.
        return true
    }

    @JvmStatic
    fun showBanner(adType: Int, entryPointId: String?, bannerPosition: Int, bannerWidth: Float, bannerOffsetX: Float, bannerOffsetY: Float): Boolean {
        val adHandler = getAdHandler<IBaseBannerAdHandler>(adType) ?: return false
        // A position id with no mapping falls back to the default position, while width and the X
        // and Y offsets pass through unchanged.
        val bannerPositionFinal = MAdsSDKWrapperUtils.getBannerPositionFromId(bannerPosition) ?: BannerPosition.getDefaultBannerPosition()

        adHandler.showAd(
            BannerShowParameters.Builder()
                .setEntryPointId(entryPointId)
                .setBannerPosition(bannerPositionFinal)
                .setBannerWidth(bannerWidth)
                .setBannerOffset(bannerOffsetX, bannerOffsetY)
                .build()
        )

        return true
    }
}
