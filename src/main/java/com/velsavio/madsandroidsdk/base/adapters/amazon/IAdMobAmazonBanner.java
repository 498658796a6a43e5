/*
 * Adds setAdMobRequest to IAmazonBanner, which takes a request object with a width and height and
 * returns a non-null Object.
 */
package com.velsavio.madsandroidsdk.base.adapters.amazon;

import org.jetbrains.annotations.NotNull;

public interface IAdMobAmazonBanner extends IAmazonBanner {
    @NotNull
    Object setAdMobRequest(@NotNull Object adMobAdRequest, int width, int height);
}
