package com.velsavio.madsandroidsdk.utils

import android.view.Gravity

/**
 * Where a banner sits on the screen, as a layout gravity.
 */
enum class BannerPosition(val gravity: Int) {
    TOP_START(Gravity.TOP or Gravity.START),
    TOP_CENTER_HORIZONTAL(Gravity.TOP or Gravity.CENTER_HORIZONTAL),
    TOP_END(Gravity.TOP or Gravity.END),
    CENTER(Gravity.CENTER),
    BOTTOM_START(Gravity.BOTTOM or Gravity.START),
    BOTTOM_CENTER_HORIZONTAL(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL),
    BOTTOM_END(Gravity.BOTTOM or Gravity.END);

    companion object {
        @JvmField
        val defaultBannerPosition = BOTTOM_CENTER_HORIZONTAL

        @JvmStatic
        fun getDefaultBannerPosition() = defaultBannerPosition
    }
}
