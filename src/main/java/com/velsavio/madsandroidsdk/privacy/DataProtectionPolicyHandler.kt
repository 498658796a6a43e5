/*
 * Applies user privacy consent to mediated ad networks for one mediation manager. GDPR consent is
 * accepted but has no effect here. Do-not-sell consent goes to the Facebook network, whose data
 * processing options are set through reflection; nothing happens when its provider class is null.
 */
package com.velsavio.madsandroidsdk.privacy

import com.velsavio.madsandroidsdk.base.manager.AMediationManager
import com.velsavio.madsandroidsdk.mediation.Network
import com.velsavio.madsandroidsdk.utils.MediationUtils
import com.velsavio.oneringandroid.logger.LogLevel

internal class DataProtectionPolicyHandler(private val mediationManager: AMediationManager) {

    @Suppress("UNUSED_PARAMETER")
    internal fun setGDPRDataPolicyConsent(hasConsent: Boolean){
    }

    internal fun setDoNotSellDataPolicyConsent(hasConsent: Boolean){
        // The consent flag is passed straight through as the opt-out flag, so true selects limited
        // data use.
        applyFacebookDataProcessing(hasConsent)
    }

    // Sets the Facebook data processing options via reflection: "LDU" when opting out, none otherwise
    private fun applyFacebookDataProcessing(optOut: Boolean) {
        val dataProtectionProviderClass = Network.Facebook.dataProtectionProviderClass
        if (dataProtectionProviderClass != null) {
            if (optOut) {
                val setDataProcessingOptionsMethod =
                    dataProtectionProviderClass.getMethod(
                        "setDataProcessingOptions",
                        Array<String>::class.java, Int::class.java, Int::class.java
                    )
                // The receiver argument is ignored when the method is static; exceptions from
                // getMethod or invoke are not caught here and reach the caller.
                setDataProcessingOptionsMethod.invoke(
                    dataProtectionProviderClass, arrayOf("LDU"), 0, 0
                )
            } else {
                // Opting in uses the one-argument overload with an empty array, clearing any
                // options.
                val setDataProcessingOptionsMethod =
                    dataProtectionProviderClass.getMethod(
                        "setDataProcessingOptions", Array<String>::class.java
                    )
                setDataProcessingOptionsMethod.invoke(
                    dataProtectionProviderClass, arrayOf<String>()
                )
            }
            MediationUtils.log(LogLevel.DEBUG, "MAds SDK - ${this.mediationManager.mediation} - Setting Facebook Data Protection - ${DataProtection.DoNotSell} - OptOut: $optOut")
        }
    }
}
