/*
 * Carries the banner size type and adaptive width for a banner load, with a Builder whose unset
 * fields fall back to the same defaults as the constructor.
 */
package com.velsavio.madsandroidsdk.parameters

import com.velsavio.madsandroidsdk.utils.BannerSizeType

class BannerLoadParameters(
    val bannerSizeType: BannerSizeType = BannerSizeType.defaultBannerSizeType,
    val bannerAdaptiveWidth: Float = 0f
) : AAdLoadParameters() {

    companion object {
        /**
         * Returns the argument itself when it is already banner parameters; otherwise makes a
         * default-size, zero-width instance and copies over only the priority and retry state.
         */
        internal fun getBannerParameterFromAdLoadParameter(loadParameters: AAdLoadParameters): BannerLoadParameters
                = loadParameters as? BannerLoadParameters
            ?: BannerLoadParameters().apply {
                highPriority = loadParameters.highPriority
                retryCounter = loadParameters.retryCounter
                isRetrying = loadParameters.isRetrying
            }
    }

    class Builder {
        private var bannerSizeType: BannerSizeType = BannerSizeType.defaultBannerSizeType
        private var bannerAdaptiveWidth: Float = 0f

        fun setBannerSizeType(bannerSizeType: BannerSizeType) = apply { this.bannerSizeType = bannerSizeType }

        fun setBannerAdaptiveWidth(bannerAdaptiveWidth: Float) = apply { this.bannerAdaptiveWidth = bannerAdaptiveWidth }

        fun build(): BannerLoadParameters = BannerLoadParameters(bannerSizeType, bannerAdaptiveWidth)
    }

}
