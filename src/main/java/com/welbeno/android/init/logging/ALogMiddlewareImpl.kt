/*
 * Passes each ALog line to logcat at its own priority.
 */
package com.welbeno.android.init.logging

import android.util.Log
import com.ss.alog.middleware.ALogMiddleware

/**
 * Writes ALog lines to logcat.
 */
class ALogMiddlewareImpl : ALogMiddleware.Delegate {
    override fun log(priority: Int, tag: String?, message: String?) {
        // A null tag becomes "ALog" and a null message an empty line.
        Log.println(priority, tag ?: "ALog", message ?: "")
    }
}
