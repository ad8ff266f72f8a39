package com.welbeno.android.init.logging

import android.content.Context

/**
 * Log output set-up. Lines go to logcat (through ALogMiddlewareImpl once it is installed), so only
 * the context is kept; the first call wins.
 */
object LogInitializer {
    var context: Context? = null
        private set

    fun init(context: Context) {
        if (this.context != null) return
        this.context = context
    }
}
