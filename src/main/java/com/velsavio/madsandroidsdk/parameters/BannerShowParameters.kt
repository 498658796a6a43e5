/*
 * Describes where and how wide to show a banner: position, x/y offset and width, on top of the
 * entry point and reward token from the base show parameters. The constructor is private, so
 * instances come only from the Builder, which the companion also uses to turn generic show
 * parameters into banner ones.
 */
package com.velsavio.madsandroidsdk.parameters

import com.velsavio.madsandroidsdk.utils.BannerPosition

class BannerShowParameters private constructor(
    entryPointId: String,
    rewardToken: Map<String, String>?,
    @Suppress("MemberVisibilityCanBePrivate") val bannerPosition: BannerPosition,
    private val offsetX: Float,
    private val offsetY: Float,
    @Suppress("MemberVisibilityCanBePrivate") val width: Float,
) : AAdShowParameters(entryPointId, rewardToken) {

    /**
     * Joins the two private offsets as (x, y); for example setBannerOffset(10f, 20f) yields
     * Pair(10f, 20f).
     */
    val offset: Pair<Float, Float>
        get() = Pair(offsetX, offsetY)

    companion object {
        // Generic parameters keep their entry point and reward token but get the default position,
        // zero offsets and zero width.
        internal fun getBannerParameterFromAdShowParameter(showParameters: AAdShowParameters): BannerShowParameters
                = showParameters as? BannerShowParameters
            ?: Builder()
                .setEntryPointId(showParameters.entryPointId)
                .setRewardToken(showParameters.rewardToken)
                .build()
    }

    class Builder {
        private var entryPointId: String = ""
        private var rewardToken: Map<String, String>? = null
        private var position: BannerPosition = BannerPosition.defaultBannerPosition
        private var offsetX: Float = 0f
        private var offsetY: Float = 0f
        private var width: Float = 0f

        /**
         * A null id is turned into the empty string, so build never passes null to the
         * constructor.
         */
        fun setEntryPointId(entryPointId: String?) = apply { this.entryPointId = entryPointId.orEmpty() }

        fun setRewardToken(rewardToken: Map<String, String>?) = apply { this.rewardToken = rewardToken?.toMap() }

        fun setBannerPosition(position: BannerPosition) = apply { this.position = position }

        fun setBannerOffset(offsetX: Float, offsetY: Float) = apply {
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setBannerWidth(bannerWidth: Float) = apply { width = bannerWidth }

        fun build(): BannerShowParameters {
            return BannerShowParameters(entryPointId, rewardToken, position, offsetX, offsetY, width)
        }
    }
}
