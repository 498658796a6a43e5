/*
 * Adds loadAd to IAmazonBaseAd, taking a Context and a result callback that receives a Boolean and
 * an Object.
 */
package com.velsavio.madsandroidsdk.base.adapters.amazon;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface IAppLovinAmazonBaseAd extends IAmazonBaseAd {
    void loadAd(@NotNull Context context, @NotNull Function2<? super Boolean, Object, Unit> resultCallback);
}
