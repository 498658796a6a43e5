package com.velsavio.madsandroidsdk.base.adapters.amazon

import com.velsavio.madsandroidsdk.base.AdFormat

/**
 * An Amazon APS pre-bid slot for one ad format.
 */
interface IAmazonBaseAd {
    val amazonAdUnitId: String

    val adFormat: AdFormat
}
