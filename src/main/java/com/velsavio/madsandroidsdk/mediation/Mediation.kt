package com.velsavio.madsandroidsdk.mediation

/**
 * The mediations the SDK can run, by the name the back end gives them.
 */
enum class Mediation(val mediationName: String) {
    AppLovin("max"),
    IronSource("levelplay"),
    AdMob("admob")
}
