/*
 * Process-wide debug switch; false until TrackInitializer.init sets it.
 */
package com.alvabex.lib.track.utils

object DebugConfig {

    @JvmStatic
    var debug: Boolean = false

    @JvmStatic
    fun isDebug(): Boolean = debug
}
