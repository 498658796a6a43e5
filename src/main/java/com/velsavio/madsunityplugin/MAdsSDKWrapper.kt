/*
 * Builds the ads SDK setup from plain values and exposes SDK calls as static methods for Java
 * callers. initialize maps integer codes and a JSON segmentation string onto an MAdsSetup, and
 * reports the SDK's initialization outcome to the supplied callback. A private enum holds the
 * chosen data protection policy and its consent as mutable state shared across calls. The two
 * set*DataProtection methods write that state and also forward it to the SDK, and initialize reads
 * it when building the setup, so a policy set before initialize is part of the setup.
 */
package com.velsavio.madsunityplugin

import com.velsavio.madsandroidsdk.MAdsSDK
import com.velsavio.madsandroidsdk.base.listener.IMAdsInitializationListener
import com.velsavio.madsandroidsdk.base.listener.InitializationFailure
import com.velsavio.madsandroidsdk.parameters.ContentRating
import com.velsavio.madsandroidsdk.parameters.MAdsSetup
import com.velsavio.madsandroidsdk.parameters.Segmentation
import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicy
import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicyDoNotSell
import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicyGDPR
import com.velsavio.madsandroidsdk.privacy.NoDataProtectionPolicy
import org.json.JSONObject

object MAdsSDKWrapper {
    /**
     * @return the name of the mediation in use
     */
    @JvmStatic
    fun getMediationName() = MAdsSDK.getMediationName()

    /**
     * Refer to [MAdsSDK.initialize]. The only difference is some callbacks being in [MAdsSDKInitialisationCallback].
     *
     * @param sdkCallback the callback object to listen for SDK initialization events.
     *
     * @return always true once the initialization has been requested; success or failure arrives
     * solely through sdkCallback.
     */
    @Suppress(
        "LongParameterList",
        "ReturnCount",
    )
    @JvmStatic
    fun initialize(
        sdkCallback: MAdsSDKInitialisationCallback,
        madsAppKey: String,
        childrenPrivacy: Int,
        ironSourceGoogleFamily: Boolean,
        contentRatingId: Int,
        mediationSegmentName: String?,
        mediationSegments: Map<String, String>?,
        debugLogs: Boolean,
        testMode: Boolean,
        advertisingId: String?,
        androidId: String?,
        segmentationJson: String?,
    ): Boolean {
        @Suppress("SpellCheckingInspection")
        val initializationListener =
            object :
                IMAdsInitializationListener {
                override fun onFailedToInitialize(failureReason: InitializationFailure) {
                    // Failures reach the callback as one string in the form "reason: message".
                    sdkCallback.onInitialisationFailed("${failureReason.reason}: ${failureReason.message}")
                }

                override fun onInitialized() {
                    sdkCallback.onInitialisationCompleted()
                }
            }

        // 0 maps to false and 1 to true, while any other code, such as -1 or 2, yields null.
        val childrenPrivacyProtection =
            when (childrenPrivacy) {
                0 -> false
                1 -> true
                else -> null
            }

        // Uses whichever policy setDoNotSellDataProtection or setGDPRDataProtection stored last,
        // or NoDataProtectionPolicy if neither has been called.
        val dataProtectionPolicy = WrapperDataPolicy.getDataProtectionPolicy()

        // This is null for a null or empty string and for JSON that fails to parse, and the setup
        // is built either way.
        val segmentation = parseSegmentation(segmentationJson)

        val setup =
            MAdsSetup
                .Builder(
                    madsAppKey,
                    dataProtectionPolicy,
                ).setChildrenPrivacyProtection(childrenPrivacyProtection)
                .setIronSourceGoogleFamilySDK(ironSourceGoogleFamily)
                .setContentRating(ContentRating.getContentRatingFromId(contentRatingId))
                .setMediationSegmentName(mediationSegmentName)
                .setMediationSegments(mediationSegments)
                .setDebugLogs(debugLogs)
                .setTestMode(testMode)
                .setAdvertisingId(advertisingId)
                .setAndroidId(androidId)
                .setSegmentation(segmentation)
                .build()
        MAdsSDK.initialize(
            setup,
            initializationListener,
        )
        return true
    }

    /**
     * @return true if the SDK is already initialized
     */
    @JvmStatic
    fun isInitialized() = MAdsSDK.isInitialized

    /**
     * Copies each top-level JSON key into the builder by the value's runtime type, so
     * {"level":3,"vip":true} gives setInt("level", 3) and setBool("vip", true). Values of any
     * other type, such as nested objects, arrays or JSON null, are skipped without error.
     */
    private fun parseSegmentation(s: String?): Segmentation? {
        if (s == null || s.isEmpty()) return null

        try {
            val jsonObject = JSONObject(s)
            val keysIter: Iterator<String> = jsonObject.keys()
            val segmentationBuilder = Segmentation.Builder()

            while (keysIter.hasNext()) {
                val key = keysIter.next()
                val value: Any? = jsonObject.get(key)

                when (value) {
                    is String -> {
                        segmentationBuilder.setString(key, value)
                    }
                    is Boolean -> {
                        segmentationBuilder.setBool(key, value)
                    }
                    is Double -> {
                        segmentationBuilder.setDouble(key, value)
                    }
                    is Int -> {
                        segmentationBuilder.setInt(key, value)
                    }
                    is Float -> {
                        // Floats are widened to double and stored as doubles.
                        segmentationBuilder.setDouble(key, value.toDouble())
                    }

                    is Long -> {
                        // Long values go into an int slot through toInt().
                        segmentationBuilder.setInt(key, value.toInt())
                    }
                }
            }

            return segmentationBuilder.build()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Marks DoNotSell as the only enabled policy, with okToSell as its consent, for later
     * initialize calls, and applies it to the SDK now.
     */
    @JvmStatic
    fun setDoNotSellDataProtection(okToSell: Boolean) {
        WrapperDataPolicy.setDataProtectionPolicy(
            WrapperDataPolicy.DoNotSell,
            okToSell,
        )
        MAdsSDK.setDoNotSellDataProtectionPolicy(okToSell)
    }

    /**
     * Marks GDPR as the only enabled policy, with allowAnalytics as its consent, for later
     * initialize calls, and applies it to the SDK now.
     */
    @JvmStatic
    fun setGDPRDataProtection(allowAnalytics: Boolean) {
        WrapperDataPolicy.setDataProtectionPolicy(
            WrapperDataPolicy.GDPR,
            allowAnalytics,
        )
        MAdsSDK.setGDPRDataProtectionPolicy(allowAnalytics)
    }

    @JvmStatic
    fun setUserId(userId: String) {
        MAdsSDK.setUserId(userId)
    }

    @JvmStatic
    fun showMediationDebugger() = MAdsSDK.showMediationDebugger()

    /**
     * Each entry carries mutable consent and enabled flags. Both start disabled, so no policy
     * applies until a setter runs.
     */
    private enum class WrapperDataPolicy(
        private var consent: Boolean,
        private var enabled: Boolean,
    ) {
        GDPR(false, false),
        DoNotSell(true, false),
        ;

        companion object {
            fun getDataProtectionPolicy(): DataProtectionPolicy {
                // The first enabled entry in declaration order is chosen, and when none is enabled
                // the result is NoDataProtectionPolicy.
                val policy =
                    WrapperDataPolicy.entries.find {
                        it.enabled
                    } ?: return NoDataProtectionPolicy()
                return when (policy) {
                    DoNotSell ->
                        DataProtectionPolicyDoNotSell(
                            policy.consent,
                        )
                    GDPR -> DataProtectionPolicyGDPR(policy.consent)
                }
            }

            fun setDataProtectionPolicy(
                dataProtectionPolicy: WrapperDataPolicy,
                consent: Boolean,
            ) {
                // Every entry is cleared before the chosen one is enabled, so switching from GDPR
                // to DoNotSell never leaves both enabled.
                WrapperDataPolicy.entries
                    .forEach {
                        it.enabled = false
                    }
                dataProtectionPolicy.enabled = true
                dataProtectionPolicy.consent = consent
            }
        }
    }
}
