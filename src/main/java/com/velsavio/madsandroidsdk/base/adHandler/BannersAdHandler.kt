/*
 * The single shared handler for the Banner format, built on ABannerAdHandler.
 */
package com.velsavio.madsandroidsdk.base.adHandler

import com.velsavio.madsandroidsdk.base.AdFormat

object BannersAdHandler : ABannerAdHandler(AdFormat.Banner)
