/*
 * Static entry point for the host app. Initialization runs on a background coroutine and reports
 * back only through its listener. The privacy and user-id setters store values in MediationState
 * while holding MediationState.lock, and pass them to the mediation manager only when one exists;
 * before that, the values stay in MediationState. Each handler getter passes the listener to a
 * singleton handler object and returns that same object. The read-only members return false, an
 * empty name or do nothing while no manager exists.
 */
package com.velsavio.madsandroidsdk

import com.velsavio.madsandroidsdk.base.adHandler.BannersAdHandler
import com.velsavio.madsandroidsdk.base.adHandler.InterstitialsAdHandler
import com.velsavio.madsandroidsdk.base.adHandler.MRECAdHandler
import com.velsavio.madsandroidsdk.base.adHandler.RewardedVideosAdHandler
import com.velsavio.madsandroidsdk.base.listener.IMAdsInitializationListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdBannerEventListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdEventListener
import com.velsavio.madsandroidsdk.base.listener.IMediationAdRewardedVideoEventListener
import com.velsavio.madsandroidsdk.mediation.InitializeSdkCoroutine
import com.velsavio.madsandroidsdk.mediation.MediationState
import com.velsavio.madsandroidsdk.parameters.MAdsSetup
import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicyDoNotSell
import com.velsavio.madsandroidsdk.privacy.DataProtectionPolicyGDPR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MAdsSDK {

    /**
     * Initialize MAds with all required arguments
     *
     * @param setup parameters required for initializing the MAds SDK
     * @param madsInitializationListener listener with callbacks related to the initialization call
     */
    @JvmStatic
    fun initialize(
        setup: MAdsSetup,
        madsInitializationListener: IMAdsInitializationListener
    ) {
        // A new MediationState instance is created for each call and given to the initialization
        // coroutine.
        val mediationState = MediationState()
        // launch returns at once, so initialize never blocks. Each call builds its own scope on
        // Dispatchers.Default, so calling it twice starts two separate initializations.
        CoroutineScope(Dispatchers.Default).launch {
            InitializeSdkCoroutine(setup, mediationState, madsInitializationListener).run()
        }
    }

    /**
     * Check if the MAds SDK was initialized
     *
     * @return Boolean indicating whether the MAds SDK was initialized or not
     */
    @JvmStatic
    val isInitialized: Boolean
        get() = MediationState.mediationManager?.isInitialized() ?: false

    /**
     * Set the data protection policy to the Do Not Sell option
     *
     * @param enabled boolean to be used as condition to enable Do Not Sell mode
     */
    @JvmStatic
    fun setDoNotSellDataProtectionPolicy(enabled: Boolean) {
        // Holding the lock makes reading the previous policy's flags, storing the new policy and
        // passing it to the manager a single step, so a concurrent GDPR call cannot slip in
        // between and lose a flag.
        synchronized(MediationState.lock) {
            val doNotSellDataProtectionPolicy = DataProtectionPolicyDoNotSell(enabled)
            // Copies the coppa and family-SDK flags from whichever policy is current, so switching
            // kind keeps them; only the policy type and its enabled value change.
            doNotSellDataProtectionPolicy.coppaEnabled = MediationState.dataProtectionPolicy.coppaEnabled
            doNotSellDataProtectionPolicy.ironSourceGoogleFamilySDKEnabled = MediationState.dataProtectionPolicy.ironSourceGoogleFamilySDKEnabled
            MediationState.dataProtectionPolicy = doNotSellDataProtectionPolicy
            // With no manager yet, the policy is only kept in MediationState.
            MediationState.mediationManager?.setDataProtectionPolicy(doNotSellDataProtectionPolicy)
        }
    }

    /**
     * Set GDPR data protection policy to declare if the user wants GDPR to be applied
     *
     * @param enabled boolean to be used as condition to enable GDPR mode
     */
    @JvmStatic
    fun setGDPRDataProtectionPolicy(enabled: Boolean) {
        // Follows the same steps as the Do Not Sell setter. Both write the single
        // MediationState.dataProtectionPolicy field, so only the kind set last is kept.
        synchronized(MediationState.lock) {
            val gdprDataProtectionPolicy = DataProtectionPolicyGDPR(enabled)
            gdprDataProtectionPolicy.coppaEnabled = MediationState.dataProtectionPolicy.coppaEnabled
            gdprDataProtectionPolicy.ironSourceGoogleFamilySDKEnabled = MediationState.dataProtectionPolicy.ironSourceGoogleFamilySDKEnabled
            MediationState.dataProtectionPolicy = gdprDataProtectionPolicy
            MediationState.mediationManager?.setDataProtectionPolicy(gdprDataProtectionPolicy)
        }
    }

    /**
     * Set user id to be sent to mediation SDKs
     *
     * @param userId user id to be used by mediation SDKs to identify their user
     */
    @JvmStatic
    fun setUserId(userId: String) {
        synchronized(MediationState.lock) {
            // Stored before forwarding so the value is kept even while no manager exists.
            MediationState.userId = userId
            MediationState.mediationManager?.setUserId(userId)
        }
    }

    /**
     * Load mediation debugger view
     */
    @JvmStatic
    fun showMediationDebugger() {
        // Does nothing before a manager exists.
        MediationState.mediationManager?.showDebugger()
    }

    /**
     * Get banner ad handler to be used for managing banner ads operations
     *
     * @param adEventLister listener used for forwarding ad displays events
     */
    @JvmStatic
    fun getBannerAdHandler(adEventLister: IMediationAdBannerEventListener): BannersAdHandler {
        // BannersAdHandler is a singleton object, so every call returns the same instance, after
        // handing it this listener.
        BannersAdHandler.setEventListener(adEventLister)
        return BannersAdHandler
    }

    /**
     * Get interstitial ad handler to be used for managing interstitial ads operations
     *
     * @param adEventLister listener used for forwarding ad displays events
     */
    @JvmStatic
    fun getInterstitialAdHandler(adEventLister: IMediationAdEventListener): InterstitialsAdHandler {
        InterstitialsAdHandler.setEventListener(adEventLister)
        return InterstitialsAdHandler
    }

    /**
     * Get rewarded video ad handler to be used for managing rewarded ads operations
     *
     * @param adEventLister listener used for forwarding ad displays events
     */
    @JvmStatic
    fun getRewardedVideoAdHandler(adEventLister: IMediationAdRewardedVideoEventListener): RewardedVideosAdHandler {
        RewardedVideosAdHandler.setEventListener(adEventLister)
        return RewardedVideosAdHandler
    }

    /**
     * Get MREC ad handler to be used for managing mrec ads operations
     *
     * @param adEventLister listener used for forwarding ad displays events
     */
    @JvmStatic
    fun getMRECAdHandler(adEventLister: IMediationAdBannerEventListener): MRECAdHandler {
        MRECAdHandler.setEventListener(adEventLister)
        return MRECAdHandler
    }

    /**
     * Get Mediation Name
     */
    @JvmStatic
    fun getMediationName(): String {
        // Returns an empty string when there is no manager or no mediation yet.
        return MediationState.mediationManager?.mediation?.mediationName ?: ""
    }
}
