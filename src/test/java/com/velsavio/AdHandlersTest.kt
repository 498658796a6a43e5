/*
 * Drives each MAds ad handler through load, show, click and teardown against the app
 * configurations that SdkTestBase serves, and asserts the exact event order that an EventRecorder
 * captures. Loads and shows finish asynchronously, so each step is followed by waitFor, which
 * idles the main looper until the expected state appears. The mediation SDK objects keep the ads
 * they produced (AppLovinSdk.ads, MobileAds.ads), so a test can click an ad's view or read the
 * extras its request carried. The load-queue test runs synchronously and needs no initialization.
 */
package com.velsavio

import com.amazon.device.ads.DTBAdResponse
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.velsavio.madsandroidsdk.MAdsSDK
import com.velsavio.madsandroidsdk.base.AMediationAdBanner
import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.BannerDefaults
import com.velsavio.madsandroidsdk.base.features.BaseAdLoadQueue
import com.velsavio.madsandroidsdk.parameters.AdLoadParameters
import com.velsavio.madsandroidsdk.parameters.AdShowParameters
import com.velsavio.madsandroidsdk.parameters.BannerLoadParameters
import com.velsavio.madsandroidsdk.parameters.BannerShowParameters
import com.velsavio.madsandroidsdk.utils.BannerPosition
import com.velsavio.madsandroidsdk.utils.BannerSizeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AdHandlersTest : SdkTestBase() {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * recorder.
     */
    private val recorder = EventRecorder()

    private fun showParameters(entryPointId: String) = AdShowParameters.Builder().setEntryPointId(entryPointId).build()

    @Test
    fun rewardedVideoLoadsShowsRewardsAndCloses() {
        assertNull(initialize("max-app"))
        val handler = MAdsSDK.getRewardedVideoAdHandler(recorder)
        handler.loadAd(AdLoadParameters())
        waitFor { handler.isReady() }
        // A ready rewarded ad reports a best value of 0.002; after the dismissal the same call is
        // expected to return 0.0.
        assertEquals(0.002, handler.getBestAdValue(), 0.0)
        // lastInfo follows the latest event, so right after "loaded" it carries the rewarded unit
        // id from the configuration.
        assertEquals("rewarded-1", recorder.lastInfo?.adUnitId)

        // The resumed activity gives the ad a window to attach to; the last assertion checks that
        // the show and dismiss cycle left that window attached.
        val activity = resumedActivity()
        // The entry point and reward token must reach the AppLovin ad unchanged, as its show
        // placement and custom data.
        handler.showAd(AdShowParameters.Builder().setEntryPointId("level-end").setRewardToken(mapOf("token" to "t")).build())
        waitFor { "shown:level-end" in recorder.events }
        assertTrue(handler.isShowing())
        val ad = AppLovinSdk.ads.last()
        assertEquals(Pair("level-end", mapOf("token" to "t")), Pair(ad.showPlacement, ad.showCustomData))
        // One click on the shown view is expected to produce the click, reward and dismissal
        // events, so the test waits for the dismissal before comparing the whole list.
        ad.view!!.performClick()
        waitFor { "dismissed" in recorder.events }

        assertEquals(listOf("loaded", "shown:level-end", "impression:USD", "clicked", "rewarded:1", "dismissed"), recorder.events)
        assertFalse(handler.isShowing())
        assertEquals(0.0, handler.getBestAdValue(), 0.0)
        assertTrue(activity.window.decorView.isAttachedToWindow)
    }

    @Test
    fun interstitialErrorsReachTheListener() {
        val handler = MAdsSDK.getInterstitialAdHandler(recorder)
        handler.loadAd(AdLoadParameters())
        // Without initialization, loadAd fails synchronously: the event is already recorded when
        // the call returns, with no waitFor needed.
        assertEquals(listOf("loadFailed:Interstitial - MAds SDK not initialized or no ad unit"), recorder.events)

        assertNull(initialize("max-app"))
        handler.showAd(showParameters("menu"))
        waitFor { recorder.events.size == 2 }
        // Showing with nothing loaded fails asynchronously; only the prefix is checked because the
        // error text comes from the mediation.
        assertTrue(recorder.events[1].startsWith("showFailed:"))

        handler.loadAd(AdLoadParameters())
        // isLoading turns true as soon as loadAd returns, before the main looper has run.
        assertTrue(handler.isLoading())
        waitFor { handler.isReady() }
        // release drops the loaded ad, so isReady is false right away with no waiting.
        handler.release()
        assertFalse(handler.isReady())
    }

    @Test
    fun bannerShowsHidesAndIsDestroyed() {
        assertNull(initialize("max-app"))
        val activity = resumedActivity()
        val handler = MAdsSDK.getBannerAdHandler(recorder)
        handler.loadAd(BannerLoadParameters.Builder().setBannerSizeType(BannerSizeType.STANDARD).build())
        waitFor { handler.isReady() }
        // Under the default (phone) qualifiers a STANDARD banner takes the width of
        // BannerDefaults.PHONE.
        assertEquals(BannerDefaults.PHONE.widthPixels, handler.getBannerViewSize().width)

        handler.showAd(BannerShowParameters.Builder().setBannerPosition(BannerPosition.BOTTOM_CENTER_HORIZONTAL).setEntryPointId("home").build())
        waitFor { "shown:home" in recorder.events }
        assertTrue(handler.isVisible())
        val view = AppLovinSdk.ads.last().view!!
        assertTrue(view.isAttachedToWindow)
        view.performClick()
        // Hiding takes effect asynchronously, and a hidden banner still counts as active until
        // destroyAd is called.
        handler.setVisible(false)
        waitFor { !handler.isVisible() }
        assertTrue(handler.isActive())

        handler.destroyAd()
        // destroyAd detaches the view asynchronously; after that the handler is inactive and
        // reports a width of 0.
        waitFor { !view.isAttachedToWindow }
        assertFalse(handler.isActive())
        assertEquals(0, handler.getBannerViewSize().width)
        // Only the first six events are pinned; expanded and collapsed are expected directly after
        // the click on the banner view.
        assertEquals(listOf("loaded", "shown:home", "impression:USD", "clicked", "expanded", "collapsed"), recorder.events.take(6))
        assertTrue(activity.window.decorView.isAttachedToWindow)
    }

    /**
     * The sw600dp qualifier makes Robolectric report a tablet-sized screen, so a banner loaded
     * with default parameters takes the BannerDefaults.TABLET width.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun bannerTakesTheTabletSizeOnTablets() {
        assertNull(initialize("max-app"))
        val handler = MAdsSDK.getBannerAdHandler(recorder)
        handler.loadAd(BannerLoadParameters.Builder().build())
        waitFor { handler.isReady() }
        assertEquals(BannerDefaults.TABLET.widthPixels, handler.getBannerViewSize().width)
    }

    @Test
    fun loadQueueRunsOneLoadPerFormatAtATime() {
        val runs = ArrayList<String>()
        // Only one load per format runs at a time: "first" runs at once, while "second" and
        // "urgent" wait behind it; the RewardedVideo process runs immediately because its format
        // is free.
        BaseAdLoadQueue.enqueueLoadProcess(AdFormat.Interstitial, false) { runs.add("first") }
        BaseAdLoadQueue.enqueueLoadProcess(AdFormat.Interstitial, false) { runs.add("second") }
        BaseAdLoadQueue.enqueueLoadProcess(AdFormat.Interstitial, true) { runs.add("urgent") }
        BaseAdLoadQueue.enqueueLoadProcess(AdFormat.RewardedVideo, false) { runs.add("rewarded") }
        assertEquals(listOf("first", "rewarded"), runs)
        // Releasing the Interstitial slot runs "urgent" (enqueued with true) ahead of the earlier
        // "second", which still waits because "urgent" now holds the slot.
        BaseAdLoadQueue.releaseLoadProcess(AdFormat.Interstitial)
        assertEquals(listOf("first", "rewarded", "urgent"), runs)
    }

    @Test
    fun mrecLoadsItsOwnAdUnit() {
        // The levelplay-app configuration has no Amazon app id, and the MREC handler loads its own
        // unit, "mrec-1".
        assertNull(initialize("levelplay-app"))
        val handler = MAdsSDK.getMRECAdHandler(recorder)
        handler.loadAd(BannerLoadParameters.Builder().build())
        waitFor { handler.isReady() }
        assertEquals("mrec-1", recorder.lastInfo?.adUnitId)
    }

    @Test
    fun amazonPreBidGoesIntoAppLovinAndAdMobRequests() {
        assertNull(initialize("max-app"))
        val interstitial = MAdsSDK.getInterstitialAdHandler(recorder)
        interstitial.loadAd(AdLoadParameters())
        waitFor { interstitial.isReady() }
        // Under max, the interstitial request's extras carry a DTBAdResponse under
        // "amazon_ad_response" whose single slot is the interstitial's amazon_id.
        val response = AppLovinSdk.ads.last().requestExtras["amazon_ad_response"] as DTBAdResponse
        assertEquals("aps-interstitial", response.adSizes.single().slotUUID)

        // Initializing again with admob-app switches the mediation within the same test; the
        // banner's AdRequest then carries the banner's amazon_id as "slot_uuid" in its single
        // network-extras bundle.
        assertNull(initialize("admob-app"))
        val banner = MAdsSDK.getBannerAdHandler(recorder)
        banner.loadAd(BannerLoadParameters.Builder().build())
        waitFor { banner.isReady() }
        val request = MobileAds.ads.last().requestExtras["ad_request"] as AdRequest
        assertEquals("aps-banner", request.networkExtras.values.single().getString("slot_uuid"))
    }

    @Test
    fun amazonPreBidAsksForTheBannerSizeInDp() {
        // On an xhdpi phone; the SDK keeps the system metrics once read, so the test sets them.
        val metrics = AMediationAdBanner.displayMetrics
        // The shared density is saved and restored in finally, so the change cannot leak into the
        // other tests.
        val density = metrics.density
        metrics.density = 2f
        try {
            assertNull(initialize("max-app"))
            val banner = MAdsSDK.getBannerAdHandler(recorder)
            banner.loadAd(BannerLoadParameters.Builder().build())
            waitFor { banner.isReady() }
            val slot = (AppLovinSdk.ads.last().requestExtras["amazon_ad_response"] as DTBAdResponse).adSizes.single()
            // Worked example: at density 2 the banner is 640 pixels wide, and the Amazon slot is
            // requested in dp, 640 / 2 = 320 by 50.
            assertEquals(Pair(320, 50), Pair(slot.width, slot.height))
            assertEquals(640, banner.getBannerViewSize().width)
        } finally {
            metrics.density = density
        }
    }
}
