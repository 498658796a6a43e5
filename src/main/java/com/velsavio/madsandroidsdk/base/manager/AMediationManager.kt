package com.velsavio.madsandroidsdk.base.manager

import android.content.Context
import com.velsavio.madsandroidsdk.base.AMediationAd
import com.velsavio.madsandroidsdk.base.AMediationAdBanner
import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.adapters.amazon.AAmazonManager
import com.velsavio.madsandroidsdk.base.adapters.amazon.IAmazonBaseAd
import com.velsavio.madsandroidsdk.base.listener.FailureReason
import com.velsavio.madsandroidsdk.base.listener.InitializationFailure
import com.velsavio.madsandroidsdk.config.MediationConfig
import com.velsavio.madsandroidsdk.mediation.Mediation
import com.velsavio.madsandroidsdk.mediation.MediationState
import com.velsavio.madsandroidsdk.parameters.MAdsSetup
import com.velsavio.madsandroidsdk.privacy.DataProtection
import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicy
import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicyHandler
import com.velsavio.madsandroidsdk.utils.MediationUtils
import com.velsavio.oneringandroid.logger.LogLevel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import standin.ads.StandInAdNetwork

/**
 * Runs one mediation SDK: starts it with the app's configuration, hands it the privacy policy and
 * user id, and creates the ads of each configured format. Subclasses name the SDK and add the
 * Amazon APS pre-bid to a load.
 */
abstract class AMediationManager internal constructor(
    val mediation: Mediation,
    internal val mediationState: MediationState
) {
    enum class ManagerState {
        NotInitialized,
        Initializing,
        Initialized
    }

    @Volatile
    internal var managerState = ManagerState.NotInitialized

    internal abstract val network: StandInAdNetwork

    internal open val amazonManager: AAmazonManager? = null

    internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default +
            MediationManagerExceptionHandler(this)
    )

    internal var context: Context? = null
        private set

    private var initializationResult: CompletableDeferred<InitializationFailure?>? = null

    fun isInitialized() = managerState == ManagerState.Initialized

    /**
     * Starts the SDK and the Amazon APS manager, if the configuration has an APS app id.
     *
     * @return null once started, otherwise the failure
     */
    internal suspend fun initialize(context: Context, setup: MAdsSetup, config: MediationConfig): InitializationFailure? {
        val result = CompletableDeferred<InitializationFailure?>()
        initializationResult = result
        this.context = context
        managerState = ManagerState.Initializing
        scope.launch {
            setDataProtectionPolicy(MediationState.dataProtectionPolicy)
            MediationState.userId?.let { setUserId(it) }
            network.settings["test_mode"] = setup.testModeEnabled
            network.settings["verbose_logging"] = setup.debugLogsEnabled
            network.settings["content_rating"] = setup.contentRating?.name
            network.settings["segment_name"] = setup.mediationSegmentName
            network.settings["segments"] = setup.mediationSegments
            network.settings["segmentation"] = setup.segmentation?.values
            network.settings["advertising_id"] = setup.advertisingId
            network.settings["android_id"] = setup.androidID
            config.mediationInfo.amazonAppId?.takeIf { it.isNotEmpty() }?.let { amazonAppId ->
                amazonManager?.initialize(context, amazonAppId, setup.debugLogsEnabled, setup.testModeEnabled)
            }
            network.initialize(context, config.mediationInfo.key) { error ->
                if (error == null) {
                    managerState = ManagerState.Initialized
                    result.complete(null)
                } else {
                    mediationInitializationFailure(FailureReason.MediationInitializationFailed, error)
                }
            }
        }
        return result.await()
    }

    fun mediationInitializationFailure(reason: FailureReason, message: String) {
        managerState = ManagerState.NotInitialized
        initializationResult?.complete(InitializationFailure(reason, message))
    }

    fun setDataProtectionPolicy(policy: DataProtectionPolicy) {
        val handler = DataProtectionPolicyHandler(this)
        when (policy.dataProtection) {
            DataProtection.GDPR -> {
                handler.setGDPRDataPolicyConsent(policy.enabled)
                network.settings["gdpr_consent"] = policy.enabled
            }
            DataProtection.DoNotSell -> {
                handler.setDoNotSellDataPolicyConsent(policy.enabled)
                network.settings["do_not_sell"] = policy.enabled
            }
            DataProtection.None -> Unit
        }
        policy.coppaEnabled?.let { network.settings["children_protection"] = it }
        if (mediation == Mediation.IronSource) {
            network.settings["google_family"] = policy.ironSourceGoogleFamilySDKEnabled
        }
    }

    fun setUserId(userId: String) {
        network.settings["user_id"] = userId
    }

    fun showDebugger() {
        context?.let { network.showDebugger(it) }
    }

    /**
     * @return a new ad for the format's configured ad unit, or null if it has none
     */
    internal fun createAd(adFormat: AdFormat): AMediationAd? {
        val adUnits = mediationState.mediationConfig?.adUnitsPerFormat ?: return null
        val adUnit = when (adFormat) {
            AdFormat.Banner -> adUnits.banner
            AdFormat.MREC -> adUnits.mrec
            AdFormat.Interstitial -> adUnits.interstitial
            AdFormat.RewardedVideo -> adUnits.rewardedVideo
        } ?: return null
        val amazonAd = when (adFormat) {
            AdFormat.Banner -> amazonManager?.getAmazonBannerAd(adUnit.amazonId)
            AdFormat.MREC -> null
            AdFormat.Interstitial -> amazonManager?.getAmazonInterstitialAd(adUnit.amazonId)
            AdFormat.RewardedVideo -> amazonManager?.getAmazonRewardedVideoAd(adUnit.amazonId)
        }
        val ad = if (adFormat == AdFormat.Banner || adFormat == AdFormat.MREC) AMediationAdBanner() else AMediationAd()
        return ad.apply { setUp(this@AMediationManager, adFormat, adUnit.id, amazonAd) }
    }

    /**
     * Runs the Amazon APS pre-bid of a load.
     *
     * @return what goes into the mediation's ad request
     */
    internal open suspend fun preBid(amazonAd: IAmazonBaseAd, context: Context, width: Int, height: Int): Map<String, Any?> = emptyMap()

    internal fun log(level: LogLevel, message: String) = MediationUtils.log(level, "MAds SDK - $mediation - $message")
}
