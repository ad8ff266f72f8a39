package com.welbeno.android.init.network

/**
 * TTNet's API hook, handed to TTNet at start.
 */
class TTNetApiHook private constructor() {
    companion object {
        private val instance = TTNetApiHook()

        @JvmStatic
        fun getInstance(): TTNetApiHook = instance
    }
}
