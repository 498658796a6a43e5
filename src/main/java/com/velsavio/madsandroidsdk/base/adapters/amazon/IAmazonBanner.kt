/*
 * An APS slot for banners; adFormat returns Banner by default.
 */
package com.velsavio.madsandroidsdk.base.adapters.amazon

import com.velsavio.madsandroidsdk.base.AdFormat

interface IAmazonBanner : IAmazonBaseAd {
    override val adFormat: AdFormat
        get() = AdFormat.Banner
}
