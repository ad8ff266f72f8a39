package com.welbeno.android.init.network

/**
 * TTNet's monitor hook, handed to TTNet at start.
 */
class TTNetMonitorHook private constructor() {
    companion object {
        private val instance = TTNetMonitorHook()

        @JvmStatic
        fun getInstance(): TTNetMonitorHook = instance
    }
}
