package com.velsavio.madsandroidsdk.parameters

import android.content.Context

/**
 * Settings common to every ad load. The handler fills in the context before loading.
 */
abstract class AAdLoadParameters {
    var highPriority: Boolean = false
    var retryCounter: Int = 0
    var isRetrying: Boolean = false
    internal var context: Context? = null
}
