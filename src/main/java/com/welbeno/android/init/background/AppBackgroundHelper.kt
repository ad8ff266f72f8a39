/*
 * Registers one ForegroundMonitor listener that stamps the time of each return to the foreground
 * and logs every change.
 */
package com.welbeno.android.init.background

import com.bytedance.common.utility.Logger
import com.welbeno.android.lifecycle.ForegroundMonitor

/**
 * Follows the app going to the background and back. Registered once.
 */
object AppBackgroundHelper {
    private var registered = false

    var lastForegroundTime: Long = 0L
        private set

    fun register() {
        if (registered) return
        registered = true
        ForegroundMonitor.addListener { background ->
            if (!background) {
                lastForegroundTime = System.currentTimeMillis()
            }
            Logger.d("AppBackgroundHelper", "foreground = $background")
        }
    }
}
