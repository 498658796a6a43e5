/*
 * Provides the shared fixture for the SDK tests. SdkTestBase wipes the global SDK and mediation
 * state before each test, serves three app configurations from a fresh backend, and offers helpers
 * that pump the main looper while waiting, run an initialization and return its outcome, and
 * create a resumed activity. EventRecorder implements both listener interfaces, turns each
 * callback into a short string and keeps the info of the latest event.
 */
package com.velsavio

import android.app.Activity
import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.ironsource.mediationsdk.IronSource
import com.velsavio.madsandroidsdk.MAdsSDK
import com.velsavio.madsandroidsdk.base.ImpressionData
import com.velsavio.madsandroidsdk.base.MediationAdInfo
import com.velsavio.madsandroidsdk.base.Reward
import com.velsavio.madsandroidsdk.base.adHandler.BannersAdHandler
import com.velsavio.madsandroidsdk.base.adHandler.InterstitialsAdHandler
import com.velsavio.madsandroidsdk.base.adHandler.MRECAdHandler
import com.velsavio.madsandroidsdk.base.adHandler.RewardedVideosAdHandler
import com.velsavio.madsandroidsdk.base.features.BaseAdLoadQueue
import com.velsavio.madsandroidsdk.base.listener.IMAdsInitializationListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdBannerEventListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdRewardedVideoEventListener
import com.velsavio.madsandroidsdk.base.listener.InitializationFailure
import com.velsavio.madsandroidsdk.mediation.MediationState
import com.velsavio.madsandroidsdk.parameters.MAdsSetup
import com.velsavio.madsandroidsdk.privacy.NoDataProtectionPolicy
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.backend.MAdsBackendStandIn
import java.util.Collections

/** Starts each test with no SDK state and a back-end stand-in that knows three apps. */
abstract class SdkTestBase {
    protected lateinit var backend: MAdsBackendStandIn

    @Before
    fun startBackend() {
        // Clearing the manager, policy and user id together under the lock starts each test from
        // the uninitialized state that InitializationTest checks first.
        synchronized(MediationState.lock) {
            MediationState.mediationManager = null
            MediationState.dataProtectionPolicy = NoDataProtectionPolicy()
            MediationState.userId = null
        }
        // The handlers are shared objects, so each is released to keep an ad loaded by an earlier
        // test from counting as ready.
        listOf(BannersAdHandler, InterstitialsAdHandler, RewardedVideosAdHandler, MRECAdHandler).forEach { it.release() }
        // Resetting the queue keeps a load process left over from an earlier test from holding a
        // format's slot.
        BaseAdLoadQueue.resetAllLoadQueue()
        // The tests assert on these settings maps, so entries from an earlier test must not
        // remain.
        listOf(AppLovinSdk, IronSource, MobileAds).forEach { it.settings.clear() }
        AdSettings.dataProcessingOptions = arrayOf()
        backend = MAdsBackendStandIn()
        backend.putConfiguration("max-app", config("max", "aps-app"))
        backend.putConfiguration("admob-app", config("admob", "aps-app"))
        backend.putConfiguration("levelplay-app", config("levelplay", null))
        // Every initialize call in the test relies on this system property pointing at the fresh
        // backend's URL.
        System.setProperty("mads.backend.url", backend.url)
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Example: config("max", "aps-app") gives the name "max", the key "max-key" and the Amazon app
     * id "aps-app"; with null the Amazon field is left out, as for levelplay-app. The banner and
     * interstitial units carry amazon ids; mrec-1 and rewarded-1 do not.
     */
    private fun config(mediation: String, amazonAppId: String?) = """
        {"mediation": {"name": "$mediation", "key": "$mediation-key"${amazonAppId?.let { ", \"amazon_publisher_services_app_id\": \"$it\"" } ?: ""}},
         "ad_units_per_format": {"banner": {"id": "banner-1", "amazon_id": "aps-banner"}, "mrec": {"id": "mrec-1"},
           "interstitial": {"id": "interstitial-1", "amazon_id": "aps-interstitial"}, "rewarded_video": {"id": "rewarded-1"}}}
    """

    /** Runs the main looper until the condition holds. */
    protected fun waitFor(condition: () -> Boolean) {
        // Ten seconds per wait; failing here ends the test instead of letting it loop forever.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("condition not met in time")
            // Idling runs the callbacks posted to the main looper, and the short sleep gives
            // background threads time to move forward.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A last idle runs whatever was posted together with the event that met the condition.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Initializes the SDK and returns its failure, or null once initialized. */
    protected fun initialize(appKey: String, configure: MAdsSetup.Builder.() -> Unit = {}): InitializationFailure? {
        // A synchronized list, because the listener may be called on another thread while this
        // thread polls it.
        val results = Collections.synchronizedList(ArrayList<InitializationFailure?>())
        MAdsSDK.initialize(MAdsSetup.Builder(appKey, NoDataProtectionPolicy()).apply(configure).build(), object : IMAdsInitializationListener {
            override fun onInitialized() {
                results.add(null)
            }

            override fun onFailedToInitialize(failureReason: InitializationFailure) {
                results.add(failureReason)
            }
        })
        waitFor { results.isNotEmpty() }
        // single() fails if the listener was called more than once for one initialization.
        return results.single()
    }

    /**
     * setup() drives the activity through create, start and resume, so it is on screen with a
     * window.
     */
    protected fun resumedActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
}

/** Writes each ad event as a short word, so a test can compare the whole sequence. */
class EventRecorder : IMediationAdRewardedVideoEventListener, IMediationAdBannerEventListener {
    /**
     * Synchronized because callbacks may be added from other threads while a test reads the list.
     */
    val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * Overwritten on every event, so it reflects only the latest callback.
     */
    var lastInfo: MediationAdInfo? = null

    private fun record(adInfo: MediationAdInfo, event: String) {
        lastInfo = adInfo
        events.add(event)
    }

    override fun onAdLoaded(adInfo: MediationAdInfo) = record(adInfo, "loaded")
    override fun onAdLoadFailed(adInfo: MediationAdInfo, error: String) = record(adInfo, "loadFailed:$error")
    override fun onAdShown(adInfo: MediationAdInfo, entryPointId: String) = record(adInfo, "shown:$entryPointId")
    override fun onAdShowFailed(adInfo: MediationAdInfo, error: String, entryPointId: String) = record(adInfo, "showFailed:$error")
    override fun onAdImpressionRegistered(adInfo: MediationAdInfo, impressionData: ImpressionData, entryPointId: String) =
        record(adInfo, "impression:${impressionData.currency}")
    override fun onAdClicked(adInfo: MediationAdInfo, entryPointId: String) = record(adInfo, "clicked")
    override fun onAdDismissed(adInfo: MediationAdInfo, entryPointId: String) = record(adInfo, "dismissed")
    override fun onAdRewarded(adInfo: MediationAdInfo, reward: Reward, entryPointId: String) = record(adInfo, "rewarded:${reward.amount}")
    override fun onAdExpanded(adInfo: MediationAdInfo, entryPointId: String) = record(adInfo, "expanded")
    override fun onAdCollapsed(adInfo: MediationAdInfo, entryPointId: String) = record(adInfo, "collapsed")
}
