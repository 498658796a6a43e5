/*
 * Common contract for one mediated ad unit. loadAd and showAd take parameter objects, and isReady,
 * isShowing and isLoading report its state. Each implementation also supplies a non-null unit id,
 * unit type name, AdFormat and AMediationManager, and destroyAd is its teardown call.
 */
package com.velsavio.madsandroidsdk.base.interfaces;

import com.velsavio.madsandroidsdk.base.AdFormat;
import com.velsavio.madsandroidsdk.base.manager.AMediationManager;
import com.velsavio.madsandroidsdk.parameters.AAdLoadParameters;
import com.velsavio.madsandroidsdk.parameters.AdShowParameters;

import org.jetbrains.annotations.NotNull;

public interface IBaseMediationAd {

    void loadAd(@NotNull final AAdLoadParameters loadParameters);

    void showAd(@NotNull final AdShowParameters showParameters);

    boolean isReady();

    void destroyAd();

    boolean isShowing();

    boolean isLoading();

    @NotNull
    String getAdUnitId();

    @NotNull
    String getAdUnitTypeName();

    @NotNull
    AdFormat getAdFormat();

    @NotNull
    AMediationManager getMediationManager();
}
