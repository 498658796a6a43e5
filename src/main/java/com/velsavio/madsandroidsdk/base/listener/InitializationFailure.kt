package com.velsavio.madsandroidsdk.base.listener

data class InitializationFailure(val reason: FailureReason, val message: String)
