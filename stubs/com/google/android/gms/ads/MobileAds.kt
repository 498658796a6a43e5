/*
 * STAND-IN for the Google Mobile Ads (AdMob) SDK (see standin.ads.StandInAdNetwork).
 */
package com.google.android.gms.ads

import standin.ads.StandInAdNetwork

object MobileAds : StandInAdNetwork("Google AdMob")
