/*
 * The single shared handler for interstitials; its loads are queued in BaseAdLoadQueue.
 */
package com.velsavio.madsandroidsdk.base.adHandler

import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.base.listener.IMediationAdEventListener

object InterstitialsAdHandler : AAdHandler<IMediationAdEventListener>(AdFormat.Interstitial)
