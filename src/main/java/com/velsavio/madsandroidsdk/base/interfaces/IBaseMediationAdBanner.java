/*
 * Banner form of IBaseMediationAd. It adds loadAd and showAd overloads taking banner parameter
 * objects alongside the inherited ones, plus active and visibility state and a non-null banner
 * Size.
 */
package com.velsavio.madsandroidsdk.base.interfaces;

import android.util.Size;

import com.velsavio.madsandroidsdk.parameters.BannerLoadParameters;
import com.velsavio.madsandroidsdk.parameters.BannerShowParameters;

import org.jetbrains.annotations.NotNull;

public interface IBaseMediationAdBanner extends IBaseMediationAd {

    void loadAd(@NotNull final BannerLoadParameters loadParameters);

    void showAd(@NotNull final BannerShowParameters showParameters);

    boolean isActive();

    boolean isVisible();

    void setVisible(boolean isVisible);

    @NotNull
    Size getBannerSize();
}
