/*
 * The single shared handler for MREC ads, which load at 300 x 250 dp.
 */
package com.velsavio.madsandroidsdk.base.adHandler

import com.velsavio.madsandroidsdk.base.AdFormat

object MRECAdHandler : ABannerAdHandler(AdFormat.MREC)
