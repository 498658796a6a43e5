/*
 * Prepares, displays and tears down a mediated banner view, with all view work switched onto the
 * main dispatcher. preLoad resets banner state and picks a default banner size from a tablet flag,
 * which is cached per instance. show either makes a hidden banner visible again or attaches it
 * fresh to the activity's content, then reports the outcome through onAdShown or onAdShowFailed.
 * destroy and any show call lacking a view or activity both end in clearBanner.
 */
package com.velsavio.madsandroidsdk.base

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.velsavio.madsandroidsdk.parameters.AdLoadParameters
import com.velsavio.madsandroidsdk.utils.MediationUtils
import com.velsavio.oneringandroid.logger.LogLevel
import com.velsavio.oneringandroid.utils.internal.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * AMediationAdBanner Class
 */
internal open class AMediationAdBanner: AMediationAd() {

    // Need to check if device is a tablet
    private var isTablet: Boolean? = null

    override suspend fun preLoad(parameters: AdLoadParameters) {
        withContext(Dispatchers.Main) {
            try {
                resetBannerParameters()
                clearBanner()

                // Check if current device is tablet instance
                if (isTablet == null) {
                    // If context is null the flag stays null, so a later preLoad retries; once
                    // read, the resource is not queried again.
                    isTablet = parameters.context?.resources?.getBoolean(R.bool.isTablet)
                }

                // When the flag is still unknown, bannerDefaultSize keeps whatever value it
                // already had.
                isTablet?.let { safeIsTablet ->
                    bannerDefaultSize = if (safeIsTablet) {
                        BannerDefaults.TABLET
                    } else {
                        BannerDefaults.PHONE
                    }
                }

                MediationUtils.log(LogLevel.DEBUG, "Banner - Default Size Pixels: ${bannerDefaultSize.widthPixels} x ${bannerDefaultSize.heightPixels} - (${bannerDefaultSize.width} x ${bannerDefaultSize.height})")

            } catch (exception: Exception) {
                // Errors are only logged, so preLoad still returns normally to its caller.
                MediationUtils.log(LogLevel.WARN, "Banner - Loading - Error preparing the banner - Error: ${exception.message}")
            }
        }
    }

    // Show loaded ad view.
    override suspend fun show(activity: Activity?) {
        bannerView?.let { view ->
            activity?.let { safeActivity ->
                withContext(Dispatchers.Main) {
                    try {

                        // Only a banner coming back from Hidden is reused in place, with auto
                        // refresh resumed; every other state re-adds the view.
                        if (currentState == AdState.Displaying && previousState == AdState.Hidden) {
                            view.visibility = View.VISIBLE

                            // auto refresh should be resumed
                            startAutoRefresh()

                            onAdShown(currentLoadedAdInfo)
                        } else {
                            (view.parent as? ViewGroup)?.removeView(view)

                            attachView(view)
                            safeActivity.addContentView(view, view.layoutParams)
                            onAdShown(currentLoadedAdInfo)
                        }
                    } catch (exception: Exception) {
                        clearBanner()
                        onAdShowFailed(currentLoadedAdInfo, "Unable to show the banner - Error: ${exception.message}")
                    }
                }
            } ?: withContext(Dispatchers.Main) {
                // A missing activity clears the banner without sending a show-failed callback.
                clearBanner()
            }
        } ?: withContext(Dispatchers.Main) {
            clearBanner()
        }
    }

    override suspend fun destroy() {
        // remove the banner to avoid memory leaks
        withContext(Dispatchers.Main) {
            clearBanner()
        }
    }

    companion object {
        /**
         * Read lazily on first access from system resources, so these are device-wide metrics, not
         * a specific activity's.
         */
        val displayMetrics: DisplayMetrics by lazy { Resources.getSystem().displayMetrics }
    }
}
