/*
 * Runs ad loads one at a time per format. Each load waits in a queue and starts only while its
 * format is not marked running; the load code must call releaseLoadProcess when it ends so the
 * next one starts. Every member synchronizes on this object, so load callbacks are invoked while
 * that monitor is held. Only Interstitial and RewardedVideo have queues.
 */
package com.velsavio.madsandroidsdk.base.features

import com.velsavio.madsandroidsdk.base.AdFormat

internal object BaseAdLoadQueue {

    private val interstitialQueue: ArrayList<LoadAdProcess> = arrayListOf()
    private val rewardedVideoQueue: ArrayList<LoadAdProcess> = arrayListOf()
    private val runningLoads: MutableMap<AdFormat, Boolean> = mutableMapOf()

    internal class LoadAdProcess(val highPriority: Boolean, val load: () -> Unit)

    @Synchronized
    internal fun enqueueLoadProcess(adFormat: AdFormat, highPriority: Boolean, load: () -> Unit) {
        addLoadProcess(adFormat, LoadAdProcess(highPriority, load))
        runNextLoadProcess(adFormat)
    }

    @Synchronized
    internal fun isRunningLoadProcess(adFormat: AdFormat): Boolean {
        return runningLoads[adFormat] ?: false
    }

    @Synchronized
    internal fun releaseLoadProcess(adFormat: AdFormat) {
        runningLoads[adFormat] = false
        runNextLoadProcess(adFormat)
    }

    @Synchronized
    internal fun resetAllLoadQueue() {
        interstitialQueue.clear()
        rewardedVideoQueue.clear()
        // Clearing runningLoads also drops the running flags, so the next enqueue starts at once
        // even if an earlier load never released.
        runningLoads.clear()
    }

    @Synchronized
    private fun addLoadProcess(adFormat: AdFormat, loadAdProcess: LoadAdProcess) {
        val queue = when (adFormat) {
            AdFormat.Interstitial -> interstitialQueue
            AdFormat.RewardedVideo -> rewardedVideoQueue
            // Banner and MREC get a fresh list that is thrown away, so their loads are never
            // stored or run.
            AdFormat.Banner, AdFormat.MREC -> arrayListOf()
        }
        if (loadAdProcess.highPriority) {
            // High-priority loads go to the front. If two are queued, the later one runs first.
            queue.add(0, loadAdProcess)
        } else {
            queue.add(loadAdProcess)
        }
    }

    @Synchronized
    private fun runNextLoadProcess(adFormat: AdFormat) {
        // A missing key counts as not running, for example on first use or after
        // resetAllLoadQueue.
        val isRunning = runningLoads[adFormat] ?: false

        if (!isRunning) {
            val queue = when (adFormat) {
                AdFormat.Interstitial -> interstitialQueue
                AdFormat.RewardedVideo -> rewardedVideoQueue
                AdFormat.Banner, AdFormat.MREC -> arrayListOf()
            }
            if (queue.isNotEmpty()) {
                // Marked running before invoking. If load enqueues another process, that call
                // re-enters the monitor, sees the flag and only queues it. The flag stays set
                // until releaseLoadProcess.
                runningLoads[adFormat] = true
                val loadProcess = queue.removeAt(0)
                loadProcess.load.invoke()
            }
        }
    }
}
