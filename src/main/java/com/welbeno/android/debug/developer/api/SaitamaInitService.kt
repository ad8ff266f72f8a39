package com.welbeno.android.debug.developer.api

import android.app.Activity

/**
 * A debug tool that is told when the home page is available. Requested under its own key, which
 * has no provider in release builds, so the lookup gives null.
 */
interface SaitamaInitService {
    fun onActivityAvailable(activity: Activity)
}
