package com.velsavio.madsandroidsdk.parameters

/**
 * Settings common to every ad show: the entry point reported with its events and the custom data
 * handed to the rewarded ad.
 */
abstract class AAdShowParameters(val entryPointId: String, val rewardToken: Map<String, String>?)
