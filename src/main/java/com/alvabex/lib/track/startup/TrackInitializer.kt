/*
 * Copies the app's debuggable flag into DebugConfig once, at startup.
 */
package com.alvabex.lib.track.startup

import android.app.Application
import android.content.pm.ApplicationInfo
import com.alvabex.lib.track.utils.DebugConfig

object TrackInitializer {

    /**
     * Debug checks follow the application's debuggable flag.
     */
    @JvmStatic
    fun init(application: Application) {
        // Masking the flags leaves a nonzero value only when FLAG_DEBUGGABLE is set.
        DebugConfig.debug = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
}
