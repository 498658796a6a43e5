/*
 * The kinds of initialization failure, from the configuration request to the mediation start.
 */
package com.velsavio.madsandroidsdk.base.listener

enum class FailureReason {
    Unknown,
    ConfigurationRequestFailed,
    InvalidConfiguration,
    UnknownMediation,
    MediationInitializationFailed
}
