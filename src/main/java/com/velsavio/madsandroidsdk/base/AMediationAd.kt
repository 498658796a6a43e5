/*
 * Moves a single ad unit through the states None, Loading, Loaded, Displaying and Hidden. loadAd
 * marks the unit Loading and runs preLoad and then load on the manager's scope; load builds a
 * fresh network ad on the main thread, and the NetworkListener callbacks advance the state and
 * forward each event with currentLoadedAdInfo and the show's entry point. setUp must run before
 * any other call, because manager and format are lateinit. Every load, whether it succeeds or
 * fails, releases the format in BaseAdLoadQueue. Subclasses can override preLoad, show, destroy
 * and startAutoRefresh.
 */
package com.velsavio.madsandroidsdk.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAmazonBaseAd
import com.velsavio.madsandroidsdk.base.features.BaseAdLoadQueue
import com.velsavio.madsandroidsdk.base.interfaces.ABaseMediationAd
import com.velsavio.madsandroidsdk.base.listener.IMediationAdBannerEventListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdEventListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdRewardedVideoEventListener
import com.velsavio.madsandroidsdk.base.manager.AMediationManager
import com.velsavio.madsandroidsdk.mediation.MediationState
import com.velsavio.madsandroidsdk.parameters.AAdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AAdShowParameters
import com.velsavio.madsandroidsdk.parameters.AdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AdShowParameters
import com.velsavio.madsandroidsdk.parameters.BannerLoadParameters
import com.velsavio.madsandroidsdk.parameters.BannerShowParameters
import com.velsavio.madsandroidsdk.utils.BannerSizeType
import com.velsavio.oneringandroid.logger.LogLevel
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import standin.ads.StandInAd

/**
 * One ad unit of a mediation. It loads through the mediation SDK (after the Amazon APS pre-bid,
 * when the unit has a slot), shows full-screen on the current activity, and turns the SDK's
 * events into the listener's, each with its MediationAdInfo. Banners add their view handling in
 * AMediationAdBanner.
 */
internal open class AMediationAd : ABaseMediationAd() {

    /**
     * Only a banner can reach Hidden, through setBannerVisible(false); Displaying is set before
     * the network ad has actually shown.
     */
    enum class AdState {
        None,
        Loading,
        Loaded,
        Displaying,
        Hidden
    }

    /**
     * Reading manager or format before setUp throws UninitializedPropertyAccessException.
     */
    private lateinit var manager: AMediationManager
    private lateinit var format: AdFormat
    private var unitId = ""
    /**
     * When this is null, no pre-bid runs and the load gets no extras.
     */
    private var amazonAd: IAmazonBaseAd? = null
    /**
     * The network ad from the latest load; each load replaces it and destroyAd destroys it.
     */
    private var standInAd: StandInAd? = null

    /**
     * AAdHandler can set the listener from any thread, and the network callbacks read it.
     */
    @Volatile
    var listener: IMediationAdEventListener? = null

    /**
     * Setting the state keeps the one it replaces in previousState.
     */
    @Volatile
    var currentState = AdState.None
        set(value) {
            // This copy must come before the write below; for example, showing a Loaded ad leaves
            // previousState Loaded and currentState Displaying.
            previousState = field
            field = value
        }

    @Volatile
    var previousState = AdState.None
        private set

    /**
     * Each loadAd gives this a new UUID; it stays empty until the first load.
     */
    @Volatile
    final override var requestId: String = ""
        private set

    /**
     * This starts as an empty MediationAdInfo, is replaced on each successful load, and
     * onRevenuePaid updates its revenue.
     */
    var currentLoadedAdInfo = MediationAdInfo()
        private set

    /**
     * Set only by a show that starts from Loaded, so a hidden banner that shows again keeps its
     * first entry point and layout.
     */
    private var showParameters: AAdShowParameters? = null
    /**
     * Only banner loads update these; full-screen loads leave the defaults.
     */
    private var bannerLoadParameters = BannerLoadParameters()

    var bannerView: View? = null
        private set

    /**
     * Sets the load size and the fallback layout size in attachView.
     */
    internal var bannerDefaultSize = BannerDefaults.PHONE

    internal fun setUp(manager: AMediationManager, format: AdFormat, unitId: String, amazonAd: IAmazonBaseAd?) {
        this.manager = manager
        this.format = format
        this.unitId = unitId
        this.amazonAd = amazonAd
    }

    /**
     * Events raised before any show carry an empty entry point id.
     */
    private val entryPointId: String
        get() = showParameters?.entryPointId.orEmpty()

    private val isBanner: Boolean
        get() = format == AdFormat.Banner || format == AdFormat.MREC

    override fun getAdUnitId() = unitId

    override fun getAdUnitTypeName() = format.name

    override fun getAdFormat() = format

    override fun getMediationManager() = manager

    override fun isReady() = currentState == AdState.Loaded

    override fun isLoading() = currentState == AdState.Loading

    override fun isShowing() = currentState == AdState.Displaying

    override fun loadAd(loadParameters: AAdLoadParameters) {
        // The banner form has to be taken from the original parameters before they are narrowed
        // below.
        if (isBanner) bannerLoadParameters = BannerLoadParameters.getBannerParameterFromAdLoadParameter(loadParameters)
        // Parameters of any other subclass are replaced by plain AdLoadParameters that carry only
        // their context.
        val parameters = loadParameters as? AdLoadParameters ?: AdLoadParameters().apply { context = loadParameters.context }
        requestId = UUID.randomUUID().toString()
        // The state is set before the coroutine starts, so isLoading is true as soon as loadAd
        // returns.
        currentState = AdState.Loading
        // preLoad runs before load so that a subclass can finish its work first.
        manager.scope.launch {
            preLoad(parameters)
            load(parameters)
        }
    }

    override fun showAd(showParameters: AdShowParameters) = startShow(showParameters)

    /**
     * Shows the loaded ad on the current activity; a banner that was hidden shows again.
     */
    internal fun startShow(parameters: AAdShowParameters) {
        // A full-screen ad can show only from Loaded, and a banner also from Hidden; for example,
        // an interstitial that is already Displaying reports "Interstitial - No ad ready to show"
        // and keeps its state.
        if (currentState != AdState.Loaded && !(isBanner && currentState == AdState.Hidden)) {
            listener?.onAdShowFailed(currentLoadedAdInfo, "$format - No ad ready to show", parameters.entryPointId)
            return
        }
        if (currentState == AdState.Loaded) showParameters = parameters
        // Displaying is set before show runs, so isShowing is true at once.
        currentState = AdState.Displaying
        // The activity is read when the coroutine runs; if it is null, show reports a failure.
        manager.scope.launch { show(MediationState.currentActivity) }
    }

    /**
     * The state drops to None at once, while the teardown runs later on the manager's scope.
     */
    override fun destroyAd() {
        currentState = AdState.None
        manager.scope.launch {
            destroy()
            standInAd?.destroy()
            standInAd = null
        }
    }

    open suspend fun preLoad(parameters: AdLoadParameters) {}

    private suspend fun load(parameters: AdLoadParameters) {
        // Without a context the load fails: the state goes back to None and the queue is released.
        val context = parameters.context ?: return onAdLoadFailed("$format - No context to load the ad")
        // The APS slot is sized in dp, the network's view in pixels.
        val (width, height) = loadSizeDp()
        val density = AMediationAdBanner.displayMetrics.density
        // Sizes are cut to whole dp for the pre-bid; full-screen ads pass 0 x 0, and a null result
        // also gives no extras.
        val extras = amazonAd?.let { manager.preBid(it, context, width.toInt(), height.toInt()) } ?: emptyMap()
        // The previous network ad is destroyed before the new one is created, so the unit holds
        // one at a time.
        withContext(Dispatchers.Main) {
            standInAd?.destroy()
            val ad = manager.network.createAd(unitId, !isBanner, format == AdFormat.RewardedVideo, NetworkListener())
            standInAd = ad
            // For example, a 320 x 50 dp banner at density 2.0 loads at 640 x 100 pixels.
            ad.load(context, (width * density).toInt(), (height * density).toInt(), extras)
        }
    }

    /**
     * For example, an adaptive width of 360 dp on PHONE gives 360 x 56.25 dp; an adaptive type
     * with width 0 falls back to 320 x 50.
     */
    private fun loadSizeDp(): Pair<Float, Float> = when {
        format == AdFormat.MREC -> Pair(300f, 250f)
        !isBanner -> Pair(0f, 0f)
        bannerLoadParameters.bannerSizeType == BannerSizeType.ADAPTIVE && bannerLoadParameters.bannerAdaptiveWidth > 0f -> {
            val width = bannerLoadParameters.bannerAdaptiveWidth
            Pair(width, width * bannerDefaultSize.height / bannerDefaultSize.width)
        }
        else -> Pair(bannerDefaultSize.width.toFloat(), bannerDefaultSize.height.toFloat())
    }

    /**
     * If the activity is null or there is no network ad, show reports a failure on the main
     * thread; otherwise the saved reward token goes with the show.
     */
    open suspend fun show(activity: Activity?) {
        val ad = standInAd
        if (activity == null || ad == null) {
            withContext(Dispatchers.Main) { onAdShowFailed(currentLoadedAdInfo, "$format - No activity to show the ad") }
        } else {
            ad.show(activity, entryPointId, showParameters?.rewardToken)
        }
    }

    open suspend fun destroy() {}

    //region Banner view
    /**
     * Lays the banner out in the activity's content by the show parameters: position, offset and
     * width in dp, where a width of 0 keeps the loaded width.
     */
    fun attachView(view: View) {
        // With no saved show parameters, for example after resetBannerParameters, the builder's
        // defaults are used.
        val parameters = showParameters?.let { BannerShowParameters.getBannerParameterFromAdShowParameter(it) }
            ?: BannerShowParameters.Builder().build()
        val density = AMediationAdBanner.displayMetrics.density
        val loadedSize = view.layoutParams
        // The width is an explicit dp width times density, otherwise the loaded view's width,
        // otherwise the default in pixels; for example, 320 dp at density 3.0 gives 960.
        val width = if (parameters.width > 0f) (parameters.width * density).toInt() else loadedSize?.width ?: bannerDefaultSize.widthPixels
        view.layoutParams = FrameLayout.LayoutParams(width, loadedSize?.height ?: bannerDefaultSize.heightPixels, parameters.bannerPosition.gravity)
        // The offsets move the view by translation only and leave its layout slot unchanged.
        view.translationX = parameters.offset.first * density
        view.translationY = parameters.offset.second * density
    }

    /**
     * Hides a displayed banner, keeping its view in place, or shows a hidden one again.
     */
    internal fun setBannerVisible(visible: Boolean) {
        // Showing only acts on a Hidden banner with saved parameters, and goes back through
        // startShow, which accepts Hidden.
        if (visible) {
            showParameters?.takeIf { currentState == AdState.Hidden }?.let { startShow(it) }
        } else if (currentState == AdState.Displaying) {
            // The state changes at once, while the view is hidden and refresh is stopped later on
            // the main thread.
            currentState = AdState.Hidden
            manager.scope.launch(Dispatchers.Main) {
                bannerView?.visibility = View.GONE
                stopAutoRefresh()
            }
        }
    }

    /**
     * The state is left unchanged; only refresh and the view's parent are affected.
     */
    fun clearBanner() {
        stopAutoRefresh()
        bannerView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    /**
     * After this, a hidden banner cannot be shown again through setBannerVisible.
     */
    fun resetBannerParameters() {
        showParameters = null
    }

    open fun startAutoRefresh() {
        standInAd?.startAutoRefresh()
    }

    fun stopAutoRefresh() {
        standInAd?.stopAutoRefresh()
    }
    //endregion

    //region Events
    private fun onAdLoadFailed(error: String) {
        // The failure event carries a fresh MediationAdInfo for this ad, not the last loaded one.
        currentState = AdState.None
        manager.log(LogLevel.WARN, "$format - Load failed - $error")
        listener?.onAdLoadFailed(MediationAdInfo(this), error)
        // The queue is released on failure here and on success in onLoaded.
        BaseAdLoadQueue.releaseLoadProcess(format)
    }

    /**
     * Banner display reaches the listener only through this method; for full-screen ads,
     * onDisplayed calls the listener directly.
     */
    fun onAdShown(adInfo: MediationAdInfo) {
        listener?.onAdShown(adInfo, entryPointId)
        standInAd?.takeIf { isBanner }?.onBannerDisplayed()
    }

    fun onAdShowFailed(adInfo: MediationAdInfo, error: String) {
        // A banner has to be loaded again after a failed show, while a full-screen ad stays Loaded
        // and can be shown again.
        currentState = if (isBanner) AdState.None else AdState.Loaded
        manager.log(LogLevel.WARN, "$format - Show failed - $error")
        listener?.onAdShowFailed(adInfo, error, entryPointId)
    }

    private inner class NetworkListener : StandInAd.Listener {
        override fun onLoaded(networkName: String, placement: String, revenue: Double) {
            // The network ad's view is taken here; it may be null for full-screen ads.
            bannerView = standInAd?.view
            currentLoadedAdInfo = MediationAdInfo(this@AMediationAd, networkName, placement, revenue)
            currentState = AdState.Loaded
            listener?.onAdLoaded(currentLoadedAdInfo)
            BaseAdLoadQueue.releaseLoadProcess(format)
        }

        override fun onLoadFailed(error: String) = onAdLoadFailed(error)

        /**
         * Banners are skipped here because onAdShown raises their shown event.
         */
        override fun onDisplayed() {
            if (!isBanner) listener?.onAdShown(currentLoadedAdInfo, entryPointId)
        }

        override fun onDisplayFailed(error: String) = onAdShowFailed(currentLoadedAdInfo, error)

        /**
         * The paid revenue overwrites the load-time revenue that getBestAdValue reports.
         */
        override fun onRevenuePaid(currency: String, revenue: Double) {
            currentLoadedAdInfo.revenue = revenue
            listener?.onAdImpressionRegistered(currentLoadedAdInfo, ImpressionData(currency, revenue), entryPointId)
        }

        override fun onClicked() {
            listener?.onAdClicked(currentLoadedAdInfo, entryPointId)
        }

        /**
         * The reward is dropped unless the listener implements the rewarded interface.
         */
        override fun onRewarded(label: String, amount: Int) {
            (listener as? IMediationAdRewardedVideoEventListener)?.onAdRewarded(currentLoadedAdInfo, Reward(label, amount), entryPointId)
        }

        /**
         * Back to None, so isReady is false until the next load.
         */
        override fun onHidden() {
            currentState = AdState.None
            listener?.onAdDismissed(currentLoadedAdInfo, entryPointId)
        }

        override fun onExpanded() {
            (listener as? IMediationAdBannerEventListener)?.onAdExpanded(currentLoadedAdInfo, entryPointId)
        }

        override fun onCollapsed() {
            (listener as? IMediationAdBannerEventListener)?.onAdCollapsed(currentLoadedAdInfo, entryPointId)
        }
    }
    //endregion
}
