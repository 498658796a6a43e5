/*
 * Banner handler contract built on IBaseAdHandler. Loading and showing take banner-specific
 * parameter objects, active and visibility state can be queried and visibility set, the banner
 * view size is returned as a non-null Size, and destroyAd is the teardown call.
 */
package com.velsavio.madsandroidsdk.base.interfaces;

import android.util.Size;

import com.velsavio.madsandroidsdk.parameters.BannerLoadParameters;
import com.velsavio.madsandroidsdk.parameters.BannerShowParameters;

import org.jetbrains.annotations.NotNull;

public interface IBaseBannerAdHandler extends IBaseAdHandler {

    void loadAd(@NotNull final BannerLoadParameters loadParameters);

    void showAd(@NotNull final BannerShowParameters showParameters);

    boolean isActive();

    boolean isVisible();

    void setVisible(boolean isVisible);

    @NotNull
    Size getBannerViewSize();

    void destroyAd();
}
