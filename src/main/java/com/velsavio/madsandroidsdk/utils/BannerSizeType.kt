package com.velsavio.madsandroidsdk.utils

/**
 * STANDARD is the device's default banner size; ADAPTIVE takes the width asked for at load.
 */
enum class BannerSizeType {
    STANDARD,
    ADAPTIVE;

    companion object {
        @JvmField
        val defaultBannerSizeType = STANDARD

        @JvmStatic
        fun getDefaultBannerSizeType() = defaultBannerSizeType
    }
}
