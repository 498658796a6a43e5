/*
 * Adds a sized loadAd to IAmazonBanner that reports its result through a callback taking a Boolean
 * and an Object.
 */
package com.velsavio.madsandroidsdk.base.adapters.amazon;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface IAppLovinAmazonBanner extends IAmazonBanner {
    void loadAd(@NotNull Context context, int width, int height, @NotNull Function2<? super Boolean, Object, Unit> resultCallback);
}
