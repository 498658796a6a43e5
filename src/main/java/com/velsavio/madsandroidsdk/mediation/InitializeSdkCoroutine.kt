package com.velsavio.madsandroidsdk.mediation

import com.velsavio.madsandroidsdk.base.listener.FailureReason
import com.velsavio.madsandroidsdk.base.listener.IMAdsInitializationListener
import com.velsavio.madsandroidsdk.base.listener.InitializationFailure
import com.velsavio.madsandroidsdk.config.MediationConfig
import com.velsavio.madsandroidsdk.config.SdkSettings
import com.velsavio.madsandroidsdk.mediations.AdMobManager
import com.velsavio.madsandroidsdk.mediations.AppLovinManager
import com.velsavio.madsandroidsdk.mediations.IronSourceManager
import com.velsavio.madsandroidsdk.parameters.MAdsSetup
import com.velsavio.madsandroidsdk.privacy.NoDataProtectionPolicy
import com.velsavio.madsandroidsdk.utils.MediationUtils
import com.velsavio.oneringandroid.logger.LogLevel
import com.velsavio.oneringandroid.network.HttpHandler
import com.velsavio.oneringandroid.network.HttpRequest
import com.velsavio.oneringandroid.network.HttpResponse
import com.velsavio.oneringandroid.network.dispatchRequest
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * One initialization: fetches the app's configuration from the MAds back end (its address is the
 * system property mads.backend.url), then creates and starts the manager of the mediation it
 * names, and reports the outcome to the listener once.
 */
internal class InitializeSdkCoroutine(
    private val setup: MAdsSetup,
    private val mediationState: MediationState,
    private val listener: IMAdsInitializationListener
) {
    suspend fun run() {
        val failure = try {
            initialize()
        } catch (exception: Exception) {
            InitializationFailure(FailureReason.Unknown, exception.message ?: "Unknown exception")
        }
        if (failure == null) {
            MediationUtils.log(LogLevel.INFO, "MAds SDK - Initialized with ${MediationState.mediationManager?.mediation}")
            listener.onInitialized()
        } else {
            MediationUtils.log(LogLevel.ERROR, "MAds SDK - Initialization failed - ${failure.reason}: ${failure.message}")
            listener.onFailedToInitialize(failure)
        }
    }

    private suspend fun initialize(): InitializationFailure? {
        val application = MediationState.application
            ?: return InitializationFailure(FailureReason.Unknown, "No application context")
        MediationState.trackActivities(application)

        val response = fetchConfiguration()
        val content = response?.content
        if (response == null || !response.isSuccessful() || content == null) {
            val cause = response?.exception?.message ?: response?.responseCode?.let { "HTTP $it" } ?: "No back-end address set (mads.backend.url)"
            return InitializationFailure(FailureReason.ConfigurationRequestFailed, "Configuration request failed - $cause")
        }
        try {
            mediationState.mediationConfig = HttpHandler.jsonFormat.decodeFromString<MediationConfig>(content)
            mediationState.sdkSettings = HttpHandler.jsonFormat.decodeFromString<SdkSettings>(content)
        } catch (exception: Exception) {
            return InitializationFailure(FailureReason.InvalidConfiguration, "Invalid configuration - ${exception.message}")
        }
        val config = mediationState.mediationConfig!!
        mediationState.sdkSettings?.let { settings ->
            if (settings.debugLogs == true) setup.debugLogsEnabled = true
            if (settings.mediationTestMode == true) setup.testModeEnabled = true
        }

        val manager = when (config.mediationInfo.toMediation()) {
            Mediation.AppLovin -> AppLovinManager(mediationState)
            Mediation.IronSource -> IronSourceManager(mediationState)
            Mediation.AdMob -> AdMobManager(mediationState)
            null -> return InitializationFailure(FailureReason.UnknownMediation, "Unknown mediation - ${config.mediationInfo.name}")
        }
        synchronized(MediationState.lock) {
            // A policy set through MAdsSDK before this call wins over the setup's; the
            // children-protection and family flags come from the setup.
            val policy = MediationState.dataProtectionPolicy.takeIf { it !is NoDataProtectionPolicy } ?: setup.dataProtectionPolicy
            policy.coppaEnabled = setup.childrenProtectionEnabled
            policy.ironSourceGoogleFamilySDKEnabled = setup.ironSourceGoogleFamilyEnabled
            MediationState.dataProtectionPolicy = policy
            MediationState.mediationManager = manager
        }
        val failure = manager.initialize(application, setup, config)
        if (failure != null) {
            synchronized(MediationState.lock) {
                if (MediationState.mediationManager === manager) MediationState.mediationManager = null
            }
        }
        return failure
    }

    private suspend fun fetchConfiguration(): HttpResponse? {
        val backendUrl = System.getProperty(BACKEND_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: return null
        val request = HttpRequest.Builder()
            .setUrl(backendUrl)
            .setQueryParams(HttpRequest.HttpRequestUrlParams.Builder().addValue(setup.mAdsKey).build())
            .build()
        return suspendCoroutine { continuation ->
            HttpHandler.dispatchRequest(request) { continuation.resume(it) }
        }
    }

    companion object {
        const val BACKEND_URL_PROPERTY = "mads.backend.url"
    }
}
