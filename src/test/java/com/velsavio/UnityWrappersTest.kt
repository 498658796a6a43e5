/*
 * Checks the wrappers exposed to Unity. MAdsSDKWrapper initializes the SDK, reports failures as
 * one string and passes privacy flags, the user id and segmentation JSON through to the mediation.
 * MAdsAdsManagementWrapper addresses each format by an integer ad type, 1 banner, 2 interstitial,
 * 4 rewarded video and 5 MREC as the events here show, and reports every event through one
 * callback tagged with that type. Type 3 is refused by every call.
 */
package com.velsavio

import com.applovin.sdk.AppLovinSdk
import com.velsavio.madsunityplugin.MAdsAdsAdEventCallback
import com.velsavio.madsunityplugin.MAdsAdsManagementWrapper
import com.velsavio.madsunityplugin.MAdsSDKInitialisationCallback
import com.velsavio.madsunityplugin.MAdsSDKWrapper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class UnityWrappersTest : SdkTestBase() {
    /** Records "<ad type>:<event>", as a Unity receiver would get them. */
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Only the fields the assertions need are kept: the ad unit on load and the entry point on
     * show.
     */
    private val adCallback = object : MAdsAdsAdEventCallback {
        override fun onAdLoaded(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String) {
            events.add("$adType:loaded:$adUnitId")
        }
        override fun onAdFailedToLoad(adType: Int, requestId: String, error: String) {
            events.add("$adType:loadFailed")
        }
        override fun onAdShown(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String, postBidPercentage: Double) {
            events.add("$adType:shown:$entryPointId")
        }
        override fun onAdShowFailed(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String, error: String) {
            events.add("$adType:showFailed")
        }
        override fun onAdClicked(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) {
            events.add("$adType:clicked")
        }
        override fun onAdDismissed(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) {
            events.add("$adType:dismissed")
        }
        override fun onAdImpressionRegistered(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String, currency: String, revenue: Double, postBidPercentage: Double) {
            events.add("$adType:impression")
        }
        override fun onAdRewarded(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) {
            events.add("$adType:rewarded")
        }
        override fun onAdExpanded(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) {
            events.add("$adType:expanded")
        }
        override fun onAdCollapsed(adType: Int, adUnitId: String, requestId: String, networkName: String, networkPlacement: String, entryPointId: String) {
            events.add("$adType:collapsed")
        }
    }

    /**
     * Only the app key and the segmentation JSON change between calls; every other positional
     * argument is held fixed.
     */
    private fun wrapperInitialize(appKey: String, segmentationJson: String? = null): String {
        val results = Collections.synchronizedList(ArrayList<String>())
        val callback = object : MAdsSDKInitialisationCallback {
            override fun onInitialisationCompleted() {
                results.add("completed")
            }

            override fun onInitialisationFailed(error: String) {
                results.add(error)
            }
        }
        // A true return means the call was accepted; the outcome arrives later through the
        // callback.
        assertTrue(MAdsSDKWrapper.initialize(callback, appKey, 1, false, 0, null, null, false, false, null, null, segmentationJson))
        waitFor { results.isNotEmpty() }
        return results.single()
    }

    @Test
    fun sdkWrapperInitializesAndReportsFailuresAsReasonAndMessage() {
        // A failure string is "<FailureReason name>: <message>"; an unknown app key gets HTTP 404
        // from the backend.
        assertEquals("ConfigurationRequestFailed: Configuration request failed - HTTP 404", wrapperInitialize("unknown-app"))
        assertFalse(MAdsSDKWrapper.isInitialized())

        // These are set before initialization and must still reach AppLovin once the mediation has
        // started.
        MAdsSDKWrapper.setGDPRDataProtection(true)
        MAdsSDKWrapper.setUserId("unity-player")
        assertEquals("completed", wrapperInitialize("max-app", "{\"level\": 3, \"vip\": true, \"name\": \"x\"}"))
        assertTrue(MAdsSDKWrapper.isInitialized())
        assertEquals("max", MAdsSDKWrapper.getMediationName())
        waitFor { AppLovinSdk.settings["user_id"] == "unity-player" }
        assertEquals(true, AppLovinSdk.settings["gdpr_consent"])
        // Children protection is expected on even though this test only set GDPR explicitly.
        assertEquals(true, AppLovinSdk.settings["children_protection"])
        // The segmentation JSON arrives as a typed map: 3 as a number, true as a boolean and "x"
        // as a string.
        assertEquals(mapOf("level" to 3, "vip" to true, "name" to "x"), AppLovinSdk.settings["segmentation"])

        MAdsSDKWrapper.setDoNotSellDataProtection(true)
        assertEquals(true, AppLovinSdk.settings["do_not_sell"])
    }

    @Test
    fun managementWrapperRunsEachAdTypeAndTagsItsEvents() {
        // As in Unity, the game's activity is on screen before the plug-in is initialized.
        val activity = resumedActivity()
        // The listener is attached only after initialization, so no initialization events are
        // tagged.
        assertEquals("completed", wrapperInitialize("max-app"))
        MAdsAdsManagementWrapper.setAdEventListener(adCallback)

        assertTrue(MAdsAdsManagementWrapper.loadAd(4))
        waitFor { MAdsAdsManagementWrapper.isReady(4) }
        assertTrue(MAdsAdsManagementWrapper.getBestAdValue(4) > 0.0)
        // The view's root being the activity's decor view shows that the wrapper attached the ad
        // to the activity already on screen.
        assertTrue(MAdsAdsManagementWrapper.showAd(4, "shop", hashMapOf("token" to "t")))
        waitFor { "4:shown:shop" in events }
        assertSame(activity.window.decorView, AppLovinSdk.ads.last().view!!.rootView)
        AppLovinSdk.ads.last().view!!.performClick()
        waitFor { "4:dismissed" in events }
        // The same sequence as the rewarded handler test, tagged with type 4 and carrying the unit
        // id on load.
        assertEquals(listOf("4:loaded:rewarded-1", "4:shown:shop", "4:impression", "4:clicked", "4:rewarded", "4:dismissed"), events.toList())

        events.clear()
        assertTrue(MAdsAdsManagementWrapper.loadAd(2))
        waitFor { "2:loaded:interstitial-1" in events }
        // release makes isReady false right away, with no waiting.
        MAdsAdsManagementWrapper.release(2)
        assertFalse(MAdsAdsManagementWrapper.isReady(2))

        // Type 5 loads the MREC unit through loadBanner.
        assertTrue(MAdsAdsManagementWrapper.loadBanner(5, 0, 0f))
        waitFor { "5:loaded:mrec-1" in events }
        assertTrue(MAdsAdsManagementWrapper.loadBanner(1, 7, 0f))
        waitFor { MAdsAdsManagementWrapper.isReady(1) }
        assertTrue(MAdsAdsManagementWrapper.showBanner(1, "home", 0, 320f, 0f, 10f))
        waitFor { "1:shown:home" in events }
        assertSame(activity.window.decorView, AppLovinSdk.ads.last().view!!.rootView)
        assertTrue(MAdsAdsManagementWrapper.isBannerVisible(1))
        // Only the first entry is pinned, to 320; the second is compared with itself.
        assertArrayEquals(intArrayOf(320, MAdsAdsManagementWrapper.getBannerSize(1)[1]), MAdsAdsManagementWrapper.getBannerSize(1))
        MAdsAdsManagementWrapper.setBannerVisible(1, false)
        waitFor { !MAdsAdsManagementWrapper.isBannerVisible(1) }
        // Removing the banner ends its showing state at once.
        assertTrue(MAdsAdsManagementWrapper.removeBanner(1))
        assertFalse(MAdsAdsManagementWrapper.isShowing(1))
    }

    @Test
    fun unknownAdTypesAreRefused() {
        // Every call refuses type 3 with a neutral result: false, an empty size array or 0.0, even
        // before initialization.
        assertFalse(MAdsAdsManagementWrapper.loadAd(3))
        assertFalse(MAdsAdsManagementWrapper.showAd(3, null, null))
        assertArrayEquals(intArrayOf(), MAdsAdsManagementWrapper.getBannerSize(3))
        assertEquals(0.0, MAdsAdsManagementWrapper.getBestAdValue(3), 0.0)
        assertFalse(MAdsAdsManagementWrapper.isLoading(3))
    }
}
