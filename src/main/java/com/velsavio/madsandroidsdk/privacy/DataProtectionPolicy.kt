package com.velsavio.madsandroidsdk.privacy

/**
 * A privacy policy and its value, with the children-protection (COPPA) and ironSource Google
 * Family flags that go along with any policy.
 */
abstract class DataProtectionPolicy(val dataProtection: DataProtection, val enabled: Boolean) {
    var coppaEnabled: Boolean? = null
    var ironSourceGoogleFamilySDKEnabled: Boolean = false
}

class DataProtectionPolicyGDPR(enabled: Boolean) : DataProtectionPolicy(DataProtection.GDPR, enabled)

class DataProtectionPolicyDoNotSell(enabled: Boolean) : DataProtectionPolicy(DataProtection.DoNotSell, enabled)

class NoDataProtectionPolicy : DataProtectionPolicy(DataProtection.None, false)
