/*
 * STAND-IN for a mediation SDK (AppLovin MAX, ironSource LevelPlay, Google AdMob): the real ad
 * services are not part of this project. It keeps the settings handed to it, starts with any
 * non-blank key and serves placeholder ads (see StandInAd) on the main thread.
 */
package standin.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.util.Collections

open class StandInAdNetwork(val networkName: String) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Privacy, user and test settings by name, as the SDK hands them on. */
    val settings: MutableMap<String, Any?> = Collections.synchronizedMap(LinkedHashMap())

    /** The ads created since start, newest last. */
    val ads: MutableList<StandInAd> = Collections.synchronizedList(ArrayList())

    @Volatile
    var isInitialized = false
        private set

    fun initialize(context: Context, sdkKey: String, onComplete: (error: String?) -> Unit) {
        mainHandler.post {
            isInitialized = sdkKey.isNotBlank()
            onComplete(if (isInitialized) null else "$networkName - Missing SDK key")
        }
    }

    fun showDebugger(context: Context) {
        mainHandler.post { Toast.makeText(context, "$networkName mediation debugger", Toast.LENGTH_SHORT).show() }
    }

    fun createAd(adUnitId: String, fullscreen: Boolean, rewarded: Boolean, listener: StandInAd.Listener): StandInAd =
        StandInAd(this, adUnitId, fullscreen, rewarded, listener).also { ads.add(it) }

    internal fun post(action: () -> Unit) {
        mainHandler.post(action)
    }
}
