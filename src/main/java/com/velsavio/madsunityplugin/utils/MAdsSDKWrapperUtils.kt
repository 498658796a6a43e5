/*
 * Converts between the SDK's ad enums and the integer ids used in calls to and from the plugin.
 * The format-to-id mapping covers every AdFormat, and the two id lookups return null for unknown
 * ids.
 */
package com.velsavio.madsunityplugin.utils

import com.velsavio.madsandroidsdk.base.AdFormat
import com.velsavio.madsandroidsdk.utils.BannerPosition
import com.velsavio.madsandroidsdk.utils.BannerSizeType

internal class MAdsSDKWrapperUtils {
    companion object {
        /**
         * The ids are not consecutive: 3 is never produced. Because the when has no else branch, a
         * new AdFormat entry needs its own branch here.
         */
        internal fun getAdFormatIdFromAdFormat(adFormat: AdFormat): Int =
            when (adFormat) {
                AdFormat.Banner -> 1
                AdFormat.Interstitial -> 2
                AdFormat.RewardedVideo -> 4
                AdFormat.MREC -> 5
            }

        /**
         * 0–2 are the top row, 3 is center and 4–6 are the bottom row, from start to end. For
         * example, 5 gives BOTTOM_CENTER_HORIZONTAL, and 7 gives null.
         */
        internal fun getBannerPositionFromId(id: Int): BannerPosition? =
            when (id) {
                0 -> BannerPosition.TOP_START
                1 -> BannerPosition.TOP_CENTER_HORIZONTAL
                2 -> BannerPosition.TOP_END
                3 -> BannerPosition.CENTER
                4 -> BannerPosition.BOTTOM_START
                5 -> BannerPosition.BOTTOM_CENTER_HORIZONTAL
                6 -> BannerPosition.BOTTOM_END
                else -> null
            }

        internal fun getBannerSizeType(id: Int): BannerSizeType? =
            when (id) {
                0 -> BannerSizeType.STANDARD
                1 -> BannerSizeType.ADAPTIVE
                else -> null
            }
    }
}
