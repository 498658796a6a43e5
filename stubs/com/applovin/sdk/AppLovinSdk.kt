/*
 * STAND-IN for the AppLovin MAX SDK (see standin.ads.StandInAdNetwork).
 */
package com.applovin.sdk

import standin.ads.StandInAdNetwork

object AppLovinSdk : StandInAdNetwork("AppLovin")
