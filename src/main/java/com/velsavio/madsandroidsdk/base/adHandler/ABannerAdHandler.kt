/*
 * Maps AAdHandler's generic load and show calls onto their banner forms and reads banner state
 * from the handler's current AMediationAd. Plain AdLoadParameters and AdShowParameters are
 * converted to BannerLoadParameters and BannerShowParameters before they reach load and show.
 * Visibility changes go through setBannerVisible, and destroyAd releases the ad so that the next
 * call creates a new one.
 */
package com.velsavio.madsandroidsdk.base.adHandler

import android.util.Size
import com.velsavio.madsandroidsdk.base.AMediationAd
import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.interfaces.IBaseBannerAdHandler
import com.velsavio.madsandroidsdk.base.listener.IMediationAdBannerEventListener
import com.velsavio.madsandroidsdk.parameters.AdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AdShowParameters
import com.velsavio.madsandroidsdk.parameters.BannerLoadParameters
import com.velsavio.madsandroidsdk.parameters.BannerShowParameters

/**
 * Handles banner-like ads: their view is added to the activity and can be hidden and shown again.
 */
abstract class ABannerAdHandler internal constructor(adFormat: AdFormat) :
    AAdHandler<IMediationAdBannerEventListener>(adFormat), IBaseBannerAdHandler {

    override fun loadAd(loadParameters: BannerLoadParameters) = load(loadParameters)

    override fun loadAd(loadParameters: AdLoadParameters) =
        load(BannerLoadParameters.getBannerParameterFromAdLoadParameter(loadParameters))

    override fun showAd(showParameters: BannerShowParameters) = show(showParameters)

    override fun showAd(showParameters: AdShowParameters) =
        show(BannerShowParameters.getBannerParameterFromAdShowParameter(showParameters))

    /**
     * Active covers Hidden as well as Displaying; with no ad the state is null and both checks are
     * false.
     */
    override fun isActive() = currentAd()?.currentState.let { it == AMediationAd.AdState.Displaying || it == AMediationAd.AdState.Hidden }

    override fun isVisible() = currentAd()?.currentState == AMediationAd.AdState.Displaying

    override fun setVisible(isVisible: Boolean) {
        currentAd()?.setBannerVisible(isVisible)
    }

    /**
     * @return the banner's size in pixels, or 0 x 0 without a banner
     */
    override fun getBannerViewSize(): Size {
        // The size is the view's layout params in pixels, as set by attachView.
        val layoutParams = currentAd()?.bannerView?.layoutParams ?: return Size(0, 0)
        return Size(layoutParams.width, layoutParams.height)
    }

    override fun destroyAd() = release()
}
