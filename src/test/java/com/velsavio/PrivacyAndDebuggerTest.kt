/*
 * Checks that the privacy flags and the user id reach the mediation whether they are set before or
 * after initialization, and that showMediationDebugger shows nothing before initialization and
 * opens the mediation's debugger afterwards.
 */
package com.velsavio

import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AdSettings
import com.velsavio.madsandroidsdk.MAdsSDK
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrivacyAndDebuggerTest : SdkTestBase() {

    @Test
    fun policiesAndUserIdSetBeforeInitializationReachTheMediation() {
        // The GDPR flag and the user id are set before initialize, so they can only reach AppLovin
        // once the mediation has started.
        MAdsSDK.setGDPRDataProtectionPolicy(true)
        MAdsSDK.setUserId("player-1")
        MAdsSDK.showMediationDebugger()
        assertNull(ShadowToast.getLatestToast())

        assertNull(initialize("max-app") { setChildrenPrivacyProtection(true) })
        // The early user id arrives asynchronously, so the test waits for it, while the flags are
        // checked directly.
        waitFor { AppLovinSdk.settings["user_id"] == "player-1" }
        assertEquals(true, AppLovinSdk.settings["gdpr_consent"])
        assertEquals(true, AppLovinSdk.settings["children_protection"])
    }

    @Test
    fun doNotSellAfterInitializationSetsFacebookDataProcessing() {
        assertNull(initialize("max-app"))

        // With the SDK initialized, do-not-sell applies synchronously: it sets Facebook's data
        // processing options to LDU, and turning it off clears them.
        MAdsSDK.setDoNotSellDataProtectionPolicy(true)
        assertArrayEquals(arrayOf("LDU"), AdSettings.dataProcessingOptions)
        assertEquals(true, AppLovinSdk.settings["do_not_sell"])

        MAdsSDK.setDoNotSellDataProtectionPolicy(false)
        assertArrayEquals(arrayOf<String>(), AdSettings.dataProcessingOptions)

        // After initialization setUserId reaches AppLovin at once, with no waiting.
        MAdsSDK.setUserId("player-2")
        assertEquals("player-2", AppLovinSdk.settings["user_id"])
    }

    @Test
    fun showMediationDebuggerOpensTheMediationsDebugger() {
        assertNull(initialize("max-app"))
        MAdsSDK.showMediationDebugger()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("AppLovin mediation debugger", ShadowToast.getTextOfLatestToast())
    }
}
