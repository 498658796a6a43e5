/*
 * STAND-IN for the AdMob ad request: it carries the extra bundles of other networks' adapters.
 */
package com.google.android.gms.ads

import android.os.Bundle

class AdRequest private constructor(val networkExtras: Map<String, Bundle>) {

    class Builder {
        private val networkExtras = LinkedHashMap<String, Bundle>()

        fun addNetworkExtrasBundle(adapter: String, extras: Bundle) = apply { networkExtras[adapter] = extras }

        fun build() = AdRequest(networkExtras.toMap())
    }
}
