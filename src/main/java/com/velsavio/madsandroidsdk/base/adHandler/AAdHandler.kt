package com.velsavio.madsandroidsdk.base.adHandler

import com.velsavio.madsandroidsdk.base.AMediationAd
import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.MediationAdInfo
import com.velsavio.madsandroidsdk.base.features.BaseAdLoadQueue
import com.velsavio.madsandroidsdk.base.interfaces.IBaseAdHandler
import com.velsavio.madsandroidsdk.base.listener.IMediationAdEventListener
import com.velsavio.madsandroidsdk.mediation.MediationState
import com.velsavio.madsandroidsdk.parameters.AAdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AAdShowParameters
import com.velsavio.madsandroidsdk.parameters.AdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AdShowParameters

/**
 * Handles the ads of one format through the running mediation manager. The ad is created on first
 * use from the format's configured ad unit, and again after a new initialization. Full-screen
 * loads run one at a time through BaseAdLoadQueue.
 */
abstract class AAdHandler<L : IMediationAdEventListener> internal constructor(private val adFormat: AdFormat) : IBaseAdHandler {

    @Volatile
    private var listener: L? = null

    private var ad: AMediationAd? = null

    fun setEventListener(listener: L) {
        this.listener = listener
        ad?.listener = listener
    }

    /**
     * @return the ad of the running manager, or null before initialization or without an ad unit
     */
    @Synchronized
    internal fun currentAd(): AMediationAd? {
        val manager = MediationState.mediationManager?.takeIf { it.isInitialized() } ?: return null
        if (ad?.mediationManager !== manager) {
            ad?.destroyAd()
            ad = manager.createAd(adFormat)?.also { it.listener = listener }
        }
        return ad
    }

    internal fun load(loadParameters: AAdLoadParameters) {
        val ad = currentAd() ?: run {
            listener?.onAdLoadFailed(MediationAdInfo(), "$adFormat - MAds SDK not initialized or no ad unit")
            return
        }
        loadParameters.context = MediationState.application
        if (adFormat == AdFormat.Interstitial || adFormat == AdFormat.RewardedVideo) {
            BaseAdLoadQueue.enqueueLoadProcess(adFormat, loadParameters.highPriority) { ad.loadAd(loadParameters) }
        } else {
            ad.loadAd(loadParameters)
        }
    }

    internal fun show(showParameters: AAdShowParameters) {
        currentAd()?.startShow(showParameters)
            ?: listener?.onAdShowFailed(MediationAdInfo(), "$adFormat - MAds SDK not initialized or no ad unit", showParameters.entryPointId)
    }

    override fun loadAd(loadParameters: AdLoadParameters) = load(loadParameters)

    override fun showAd(showParameters: AdShowParameters) = show(showParameters)

    override fun isReady() = currentAd()?.isReady() ?: false

    override fun isLoading() = currentAd()?.isLoading() ?: false

    override fun isShowing() = currentAd()?.isShowing() ?: false

    /**
     * @return the revenue of the ready ad, or 0.0 without one
     */
    override fun getBestAdValue() = currentAd()?.takeIf { it.isReady() }?.currentLoadedAdInfo?.revenue ?: 0.0

    @Synchronized
    override fun release() {
        ad?.destroyAd()
        ad = null
    }
}
