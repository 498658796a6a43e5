package com.velsavio.madsandroidsdk.base

/**
 * Revenue of one impression, in the given currency.
 */
class ImpressionData(val currency: String, val revenue: Double)
