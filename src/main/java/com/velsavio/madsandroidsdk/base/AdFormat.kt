/*
 * AMediationAd treats Banner and MREC as banners, the other two as full-screen formats.
 */
package com.velsavio.madsandroidsdk.base

enum class AdFormat {
    Banner,
    Interstitial,
    RewardedVideo,
    MREC
}
