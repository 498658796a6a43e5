package com.velsavio.madsunityplugin

/**
 * Receives the outcome of MAdsSDKWrapper.initialize; a failure comes as "reason: message".
 */
interface MAdsSDKInitialisationCallback {
    fun onInitialisationCompleted()

    fun onInitialisationFailed(error: String)
}
