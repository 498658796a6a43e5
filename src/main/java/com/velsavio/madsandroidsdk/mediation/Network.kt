package com.velsavio.madsandroidsdk.mediation

/**
 * Ad networks by the name MAds reports, with the other names the mediations give them.
 */
enum class Network(val networkName: String, private vararg val aliases: String) {
    AppLovin("applovin", "applovin_network", "applovin_exchange"),
    IronSource("ironsource", "ironsource_network"),
    AdMob("admob", "google admob", "google_admob", "google ad manager"),
    Facebook("facebook", "meta", "meta audience network", "facebook_network"),
    Amazon("amazon", "aps", "amazon publisher services");

    /**
     * The class through which this network takes data-protection settings, when the app ships it.
     */
    val dataProtectionProviderClass: Class<*>?
        get() = when (this) {
            Facebook -> try {
                Class.forName("com.facebook.ads.AdSettings")
            } catch (exception: ClassNotFoundException) {
                null
            }
            else -> null
        }

    internal fun matches(name: String) = name == networkName || name in aliases
}
