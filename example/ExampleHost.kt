/*
 * The example host: an app under Robolectric that initializes the SDK against the back-end
 * stand-in, loads and shows an interstitial, a rewarded video and a banner, printing each event,
 * then does the same through the Unity wrappers. Run it with: mvn -B -Pexample test
 */
import android.app.Activity
import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import com.velsavio.madsandroidsdk.MAdsSDK
import com.velsavio.madsandroidsdk.base.ImpressionData
import com.velsavio.madsandroidsdk.base.MediationAdInfo
import com.velsavio.madsandroidsdk.base.interfaces.IBaseAdHandler
import com.velsavio.madsandroidsdk.base.Reward
import com.velsavio.madsandroidsdk.base.listener.IMAdsInitializationListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdBannerEventListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdRewardedVideoEventListener
import com.velsavio.madsandroidsdk.base.listener.InitializationFailure
import com.velsavio.madsandroidsdk.parameters.AdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AdShowParameters
import com.velsavio.madsandroidsdk.parameters.BannerLoadParameters
import com.velsavio.madsandroidsdk.parameters.BannerShowParameters
import com.velsavio.madsandroidsdk.parameters.MAdsSetup
import com.velsavio.madsandroidsdk.privacy.NoDataProtectionPolicy
import com.velsavio.madsunityplugin.MAdsAdsAdEventCallback
import com.velsavio.madsunityplugin.MAdsAdsManagementWrapper
import com.velsavio.madsunityplugin.MAdsSDKInitialisationCallback
import com.velsavio.madsunityplugin.MAdsSDKWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.MAdsBackendStandIn

/**
 * Runs under Robolectric, so main-thread work queued by the SDK runs only when runUntil idles the
 * main looper.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    /**
     * Registered under "example-app", which both initializations use; the banner and interstitial
     * units have an amazon_id, while mrec and rewarded_video have none.
     */
    private val config = """{"mediation": {"name": "max", "key": "max-key", "amazon_publisher_services_app_id": "aps-app"},
        "ad_units_per_format": {"banner": {"id": "banner-1", "amazon_id": "aps-banner"}, "mrec": {"id": "mrec-1"},
        "interstitial": {"id": "interstitial-1", "amazon_id": "aps-interstitial"}, "rewarded_video": {"id": "rewarded-1"}}}"""

    /**
     * Each pass idles the main looper and then sleeps 5 ms so that work on other threads can move
     * on; if the condition is already true, only the final idle runs.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Throws IllegalStateException once 10 seconds have passed without the condition
            // becoming true.
            check(System.currentTimeMillis() < end) { "the app is stuck" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // One last idle delivers the main-thread work that was queued when the condition became
        // true, so its events print before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the full-screen ad on screen, which clicks and closes it. */
    private fun tapAd() = AppLovinSdk.ads.last().view?.performClick()

    /**
     * Load, wait for ready, show, wait for a view, then tap; tapAd acts on the newest entry in
     * AppLovinSdk.ads, so no other ad may be created between the load and the tap.
     */
    private fun showFullscreenAd(handler: IBaseAdHandler, entryPointId: String) {
        handler.loadAd(AdLoadParameters())
        runUntil { handler.isReady() }
        handler.showAd(AdShowParameters.Builder().setEntryPointId(entryPointId).build())
        // isShowing alone is true as soon as startShow sets Displaying, so the wait also needs the
        // ad's view to exist.
        runUntil { handler.isShowing() && AppLovinSdk.ads.last().view != null }
        tapAd()
    }

    /**
     * A single object implements both the rewarded and the banner interfaces, so all three
     * handlers can share it and it receives rewards as well as expand and collapse events, which
     * AMediationAd delivers only after a type check.
     */
    private val listener = object : IMediationAdRewardedVideoEventListener, IMediationAdBannerEventListener {
        override fun onAdLoaded(adInfo: MediationAdInfo) = println("${adInfo.adUnitId}: loaded from ${adInfo.networkName}")
        // No unit id is printed because, when the SDK is not initialized, adInfo can be the empty
        // MediationAdInfo that AAdHandler sends.
        override fun onAdLoadFailed(adInfo: MediationAdInfo, error: String) = println("load failed: $error")
        override fun onAdShown(adInfo: MediationAdInfo, entryPointId: String) = println("${adInfo.adUnitId}: shown at $entryPointId")
        override fun onAdShowFailed(adInfo: MediationAdInfo, error: String, entryPointId: String) = println("${adInfo.adUnitId}: show failed: $error")
        override fun onAdImpressionRegistered(adInfo: MediationAdInfo, impressionData: ImpressionData, entryPointId: String) =
            println("${adInfo.adUnitId}: impression ${impressionData.revenue} ${impressionData.currency}")
        override fun onAdClicked(adInfo: MediationAdInfo, entryPointId: String) = println("${adInfo.adUnitId}: clicked")
        override fun onAdDismissed(adInfo: MediationAdInfo, entryPointId: String) = println("${adInfo.adUnitId}: dismissed")
        override fun onAdRewarded(adInfo: MediationAdInfo, reward: Reward, entryPointId: String) = println("${adInfo.adUnitId}: rewarded ${reward.amount} ${reward.label}")
        override fun onAdExpanded(adInfo: MediationAdInfo, entryPointId: String) = println("${adInfo.adUnitId}: expanded")
        override fun onAdCollapsed(adInfo: MediationAdInfo, entryPointId: String) = println("${adInfo.adUnitId}: collapsed")
    }

    /**
     * Prints the wrapper's events, keyed by the numeric adType that was passed to each wrapper
     * call.
     */
    private val unityListener = object : MAdsAdsAdEventCallback {
        override fun onAdLoaded(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String) = println("Unity $adType: loaded $adUnitId")
        override fun onAdFailedToLoad(adType: Int, requestId: String, error: String) = println("Unity $adType: load failed: $error")
        override fun onAdShown(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String, postBidPercentage: Double) = println("Unity $adType: shown at $entryPointId")
        override fun onAdShowFailed(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String, error: String) = println("Unity $adType: show failed: $error")
        override fun onAdClicked(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) = println("Unity $adType: clicked")
        override fun onAdDismissed(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) = println("Unity $adType: dismissed")
        override fun onAdImpressionRegistered(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String, currency: String, revenue: Double, postBidPercentage: Double) = println("Unity $adType: impression $revenue $currency")
        override fun onAdRewarded(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) = println("Unity $adType: rewarded")
        override fun onAdExpanded(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) = println("Unity $adType: expanded")
        override fun onAdCollapsed(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) = println("Unity $adType: collapsed")
    }

    /**
     * The backend is closed when use ends, even if a wait times out.
     */
    @Test
    fun run(): Unit = MAdsBackendStandIn().use { backend ->
        backend.putConfiguration("example-app", config)
        // Set before either initialization, so the URL is already in place when the SDK starts.
        System.setProperty("mads.backend.url", backend.url)
        // As in a Unity game, the app's activity is on screen before the SDK starts; the SDK shows
        // full-screen ads and banners on the resumed activity.
        Robolectric.buildActivity(Activity::class.java).setup()

        // The flag is set on failure as well, so the wait ends either way and the outcome is
        // printed.
        var initialized = false
        MAdsSDK.initialize(MAdsSetup.Builder("example-app", NoDataProtectionPolicy()).build(), object : IMAdsInitializationListener {
            override fun onInitialized() = println("MAds initialized with ${MAdsSDK.getMediationName()}").also { initialized = true }
            override fun onFailedToInitialize(failureReason: InitializationFailure) = println("MAds failed: ${failureReason.message}").also { initialized = true }
        })
        runUntil { initialized }

        // The entry point ids are repeated in the show, impression, click and dismiss events.
        showFullscreenAd(MAdsSDK.getInterstitialAdHandler(listener), "level-end")
        showFullscreenAd(MAdsSDK.getRewardedVideoAdHandler(listener), "shop")

        // Banners use the shared listener too; their load does not go through BaseAdLoadQueue.
        val banner = MAdsSDK.getBannerAdHandler(listener)
        banner.loadAd(BannerLoadParameters.Builder().build())
        runUntil { banner.isReady() }
        banner.showAd(BannerShowParameters.Builder().setEntryPointId("home").build())
        // isVisible is true as soon as startShow sets Displaying, so the wait also needs the view
        // attached to the window.
        runUntil { banner.isVisible() && AppLovinSdk.ads.last().view?.isAttachedToWindow == true }
        // The size is the banner view's layout width and height in pixels.
        println("banner size: ${banner.getBannerViewSize()}")
        // Releases the ad, so the next use of the handler creates a new one.
        banner.destroyAd()

        println("-- the same through the Unity plug-in --")
        var unityInitialized = false
        // A second initialization through the wrapper, which takes positional arguments in the
        // same app id.
        MAdsSDKWrapper.initialize(object : MAdsSDKInitialisationCallback {
            override fun onInitialisationCompleted() = println("Unity: initialized with ${MAdsSDKWrapper.getMediationName()}").also { unityInitialized = true }
            override fun onInitialisationFailed(error: String) = println("Unity: failed: $error").also { unityInitialized = true }
        }, "example-app", 0, false, 0, null, null, false, false, null, null, null)
        runUntil { unityInitialized }
        // The listener is set before any load, so that the load events reach it.
        MAdsAdsManagementWrapper.setAdEventListener(unityListener)
        // Each of these types runs the same load, wait, show, wait and tap cycle as
        // showFullscreenAd.
        for (adType in listOf(2, 4)) {
            MAdsAdsManagementWrapper.loadAd(adType)
            runUntil { MAdsAdsManagementWrapper.isReady(adType) }
            MAdsAdsManagementWrapper.showAd(adType, "unity", null)
            // As with the handlers, waiting for the showing state alone would not ensure a view
            // exists to tap.
            runUntil { MAdsAdsManagementWrapper.isShowing(adType) && AppLovinSdk.ads.last().view != null }
            tapAd()
        }
        // Loads the banner that the checks and calls below address with type 1.
        MAdsAdsManagementWrapper.loadBanner(1, 0, 0f)
        runUntil { MAdsAdsManagementWrapper.isReady(1) }
        MAdsAdsManagementWrapper.showBanner(1, "unity", 5, 0f, 0f, 0f)
        // Waits for both visibility and attachment, for the same reason as the handler banner
        // above.
        runUntil { MAdsAdsManagementWrapper.isBannerVisible(1) && AppLovinSdk.ads.last().view?.isAttachedToWindow == true }
        // The wrapper returns the size as an array, printed as its values joined by " x ".
        println("Unity banner size: ${MAdsAdsManagementWrapper.getBannerSize(1).joinToString(" x ")}")
        MAdsAdsManagementWrapper.removeBanner(1)
    }
}
