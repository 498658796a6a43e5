package com.velsavio.madsandroidsdk.base

/**
 * Standard banner sizes in dp for phones and tablets; the pixel sizes use the system density.
 */
internal enum class BannerDefaults(val width: Int, val height: Int) {
    PHONE(320, 50),
    TABLET(728, 90);

    val widthPixels: Int
        get() = (width * AMediationAdBanner.displayMetrics.density).toInt()

    val heightPixels: Int
        get() = (height * AMediationAdBanner.displayMetrics.density).toInt()
}
