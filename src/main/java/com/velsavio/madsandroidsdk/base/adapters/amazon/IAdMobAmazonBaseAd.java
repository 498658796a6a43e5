/*
 * Adds setAdMobRequest to IAmazonBaseAd, which takes and returns a non-null request object.
 */
package com.velsavio.madsandroidsdk.base.adapters.amazon;

import org.jetbrains.annotations.NotNull;

public interface IAdMobAmazonBaseAd extends IAmazonBaseAd {
    @NotNull
    Object setAdMobRequest(@NotNull Object adRequest);
}
