/*
 * Checks MAdsSDK.initialize end to end: the configuration fetched from the backend picks the
 * mediation, that mediation's SDK is started and receives the setup flags, and each kind of
 * failure reaches the listener as a FailureReason while the SDK stays uninitialized.
 */
package com.velsavio

import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinSdk
import com.ironsource.mediationsdk.IronSource
import com.velsavio.madsandroidsdk.MAdsSDK
import com.velsavio.madsandroidsdk.base.listener.FailureReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializationTest : SdkTestBase() {

    @Test
    fun initializeFetchesTheConfigurationAndStartsItsMediation() {
        assertEquals("", MAdsSDK.getMediationName())
        assertFalse(MAdsSDK.isInitialized)

        // setTestMode on the builder reaches AppLovin as "test_mode", and the configuration's
        // amazon_publisher_services_app_id becomes the Amazon registration key.
        assertNull(initialize("max-app") { setTestMode(true) })

        assertTrue(MAdsSDK.isInitialized)
        assertEquals("max", MAdsSDK.getMediationName())
        assertTrue(AppLovinSdk.isInitialized)
        assertEquals(true, AppLovinSdk.settings["test_mode"])
        assertEquals("aps-app", AdRegistration.appKey)
    }

    @Test
    fun eachMediationNameStartsItsOwnManager() {
        assertNull(initialize("levelplay-app"))
        assertEquals("levelplay", MAdsSDK.getMediationName())
        assertTrue(IronSource.isInitialized)

        // Initializing again with another app key replaces the running mediation, as the new name
        // shows.
        assertNull(initialize("admob-app"))
        assertEquals("admob", MAdsSDK.getMediationName())
    }

    @Test
    fun failuresReachTheListenerAndLeaveTheSdkUninitialized() {
        // Each failure stage has its own reason: an app key the backend does not know fails the
        // request, and a mediation field that is not an object fails as InvalidConfiguration.
        assertEquals(FailureReason.ConfigurationRequestFailed, initialize("unknown-app")?.reason)

        backend.putConfiguration("broken-app", "{\"mediation\": 1}")
        assertEquals(FailureReason.InvalidConfiguration, initialize("broken-app")?.reason)

        backend.putConfiguration("other-app", "{\"mediation\": {\"name\": \"other\", \"key\": \"k\"}, \"ad_units_per_format\": {}}")
        // The name "other" is not one of max, levelplay or admob, so the configuration parses but
        // yields UnknownMediation; keyless-app passes that stage and fails when the mediation
        // starts.
        assertEquals(FailureReason.UnknownMediation, initialize("other-app")?.reason)

        backend.putConfiguration("keyless-app", "{\"mediation\": {\"name\": \"max\", \"key\": \"\"}, \"ad_units_per_format\": {}}")
        assertEquals(FailureReason.MediationInitializationFailed, initialize("keyless-app")?.reason)

        // With the backend closed, even a known app key fails at the request stage, and the SDK is
        // left uninitialized with no mediation name.
        backend.close()
        assertEquals(FailureReason.ConfigurationRequestFailed, initialize("max-app")?.reason)
        assertFalse(MAdsSDK.isInitialized)
        assertEquals("", MAdsSDK.getMediationName())
    }
}
