/*
 * STAND-IN for an ad served by a mediation SDK: a solid placeholder view with the word "Ad".
 * A banner is a coloured box of the loaded size; a full-screen ad covers the activity, and a tap
 * on it counts as a click that closes it (and grants the reward of a rewarded ad).
 */
package standin.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

class StandInAd internal constructor(
    val network: StandInAdNetwork,
    val adUnitId: String,
    private val fullscreen: Boolean,
    private val rewarded: Boolean,
    private val listener: Listener
) {
    interface Listener {
        fun onLoaded(networkName: String, placement: String, revenue: Double)
        fun onLoadFailed(error: String)
        fun onDisplayed()
        fun onDisplayFailed(error: String)
        fun onRevenuePaid(currency: String, revenue: Double)
        fun onClicked()
        fun onRewarded(label: String, amount: Int)
        fun onHidden()
        fun onExpanded()
        fun onCollapsed()
    }

    /** What the SDK added to the request, such as a pre-bid result. */
    var requestExtras: Map<String, Any?> = emptyMap()
        private set

    /** The entry point and custom data that the SDK passed to the last show. */
    var showPlacement: String? = null
        private set

    var showCustomData: Map<String, String>? = null
        private set

    var view: View? = null
        private set

    var isAutoRefreshing = false
        private set

    private var isLoaded = false

    fun load(context: Context, widthPixels: Int, heightPixels: Int, extras: Map<String, Any?>) {
        requestExtras = extras
        network.post {
            when {
                !network.isInitialized -> listener.onLoadFailed("${network.networkName} - SDK not initialized")
                adUnitId.isBlank() -> listener.onLoadFailed("${network.networkName} - No fill")
                else -> {
                    if (!fullscreen) view = bannerView(context, widthPixels, heightPixels)
                    isLoaded = true
                    listener.onLoaded(network.networkName, adUnitId, if (fullscreen) 0.002 else 0.0005)
                }
            }
        }
    }

    private fun bannerView(context: Context, width: Int, height: Int) = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0, 90, 160))
        layoutParams = ViewGroup.LayoutParams(width, height)
        // A tap opens the ad's expanded view and returns from it.
        setOnClickListener {
            listener.onClicked()
            listener.onExpanded()
            listener.onCollapsed()
        }
    }

    /** A banner counts as displayed once the SDK has added its view. */
    fun onBannerDisplayed() {
        listener.onDisplayed()
        listener.onRevenuePaid("USD", 0.0005)
    }

    fun show(activity: Activity, placement: String, customData: Map<String, String>?) {
        showPlacement = placement
        showCustomData = customData
        network.post {
            if (!isLoaded || !fullscreen) {
                listener.onDisplayFailed("${network.networkName} - Ad not ready")
                return@post
            }
            isLoaded = false
            val adView = Button(activity).apply {
                text = "Ad"
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.rgb(160, 40, 40))
            }
            adView.setOnClickListener {
                listener.onClicked()
                if (rewarded) listener.onRewarded("coins", 1)
                (adView.parent as? ViewGroup)?.removeView(adView)
                listener.onHidden()
            }
            activity.addContentView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view = adView
            listener.onDisplayed()
            listener.onRevenuePaid("USD", 0.002)
        }
    }

    fun startAutoRefresh() {
        isAutoRefreshing = true
    }

    fun stopAutoRefresh() {
        isAutoRefreshing = false
    }

    fun destroy() {
        isLoaded = false
        isAutoRefreshing = false
        network.post { (view?.parent as? ViewGroup)?.removeView(view) }
        network.ads.remove(this)
    }
}
