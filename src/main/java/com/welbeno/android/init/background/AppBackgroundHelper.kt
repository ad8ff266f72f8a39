package com.welbeno.android.init.background

import com.bytedance.common.utility.Logger
import com.welbeno.android.lifecycle.ForegroundMonitor

/**
 * Follows the app going to the background and back. Registered once.
 */
object AppBackgroundHelper {
    private var registered = false

    var lastBackgroundTime: Long = 0L
        private set

    fun register() {
        if (registered) return
        registered = true
        ForegroundMonitor.addListener { foreground ->
            if (!foreground) {
                lastBackgroundTime = System.currentTimeMillis()
            }
            Logger.d("AppBackgroundHelper", "foreground = $foreground")
        }
    }
}
