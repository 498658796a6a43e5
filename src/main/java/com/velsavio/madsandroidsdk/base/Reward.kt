/*
 * A reward's label and amount, passed to onAdRewarded by AMediationAd.
 */
package com.velsavio.madsandroidsdk.base

class Reward(val label: String, val amount: Int)
