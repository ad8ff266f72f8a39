package com.welbeno.android.init.network

/**
 * TTNet's process-wide settings, applied once before TTNet starts.
 */
object TTNetConfig {
    var initialized: Boolean = false
        private set

    fun init() {
        initialized = true
    }
}
