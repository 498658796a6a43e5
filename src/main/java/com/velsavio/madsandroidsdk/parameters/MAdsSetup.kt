/*
 * Gathers the SDK's start-up configuration: the key and data protection policy, which are
 * required, plus optional child protection, content rating, segmentation, mediation segment and
 * device id settings. The Builder takes the two required values up front and lets the rest be set
 * by chained calls in any order. Its build passes everything to the private constructor. Once
 * built, only the debug-log and test-mode flags can change, and only from inside the module.
 */
package com.velsavio.madsandroidsdk.parameters

import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicy

class MAdsSetup private constructor(
    val mAdsKey: String,
    val dataProtectionPolicy: DataProtectionPolicy,
    val childrenProtectionEnabled: Boolean?,
    @Suppress("unused") val ironSourceGoogleFamilyEnabled: Boolean,
    val contentRating: ContentRating?,
    val segmentation: Segmentation?,
    val mediationSegmentName: String?,
    val mediationSegments: Map<String, String>?,
    debugLogsEnabled: Boolean,
    testModeEnabled: Boolean,
    val advertisingId: String?,
    val androidID: String?
) {

    /**
     * Initialised from the constructor parameter of the same name; the internal setter lets code
     * in this module change it after build while callers outside can only read it.
     */
    var debugLogsEnabled: Boolean = debugLogsEnabled
        internal set

    var testModeEnabled: Boolean = testModeEnabled
        internal set

    class Builder(
        private val mAdsKey: String,
        private val dataProtectionPolicy: DataProtectionPolicy
    ) {
        /**
         * Nullable options start as null, meaning not set, while the plain booleans default to
         * false.
         */
        private var childrenProtectionEnabled: Boolean? = null
        private var ironSourceGoogleFamilyEnabled: Boolean = false
        private var contentRating: ContentRating? = null
        private var segmentation: Segmentation? = null
        private var mediationSegmentName: String? = null
        private var mediationSegments: Map<String, String>? = null
        private var debugLogsEnabled = false
        private var testModeEnabled = false
        private var advertisingId: String? = null
        private var androidId: String? = null

        /**
         * Accepts null, so an earlier choice can be cleared back to unset.
         */
        fun setChildrenPrivacyProtection(isChildrenPrivacyProtectionEnabled: Boolean?) = apply { this.childrenProtectionEnabled = isChildrenPrivacyProtectionEnabled}
        fun setIronSourceGoogleFamilySDK(isGoogleFamilyEnabled: Boolean) = apply { this.ironSourceGoogleFamilyEnabled = isGoogleFamilyEnabled }
        fun setContentRating(contentRating: ContentRating?) = apply { this.contentRating = contentRating }
        fun setSegmentation(segmentation: Segmentation?) = apply { this.segmentation = segmentation }
        fun setMediationSegmentName(mediationSegmentName: String?) = apply {
            this.mediationSegmentName = mediationSegmentName
        }
        fun setMediationSegments(mediationSegments: Map<String, String>?) = apply {
            // null is kept as is; otherwise a copy is stored
            this.mediationSegments = mediationSegments?.toMap()
        }
        fun setDebugLogs(debugMode: Boolean) = apply { this.debugLogsEnabled = debugMode }
        fun setTestMode(testModeEnabled: Boolean) = apply { this.testModeEnabled = testModeEnabled }
        fun setAdvertisingId(advertisingId: String?) = apply { this.advertisingId = advertisingId }
        fun setAndroidId(androidId: String?) = apply { this.androidId = androidId }

        /**
         * Arguments are positional and must match the constructor's order; the adjacent debug and
         * test booleans and the two trailing id strings could be swapped without a compile error.
         */
        fun build(): MAdsSetup {
            return MAdsSetup(mAdsKey,
                dataProtectionPolicy,
                childrenProtectionEnabled,
                ironSourceGoogleFamilyEnabled,
                contentRating,
                segmentation,
                mediationSegmentName,
                mediationSegments,
                debugLogsEnabled,
                testModeEnabled,
                advertisingId,
                androidId
            )
        }
    }
}
