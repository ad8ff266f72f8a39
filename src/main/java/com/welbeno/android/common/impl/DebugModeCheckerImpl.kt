/*
 * Answers debug mode through DebugUtils, calling its no-argument form when the context is null and
 * its context form otherwise.
 */
package com.welbeno.android.common.impl

import android.content.Context
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.config2.DebugUtils

class DebugModeCheckerImpl : DebugModeChecker {

    override fun isDebugMode(context: Context?): Boolean {
        return if (context == null) {
            DebugUtils.isDebugMode()
        } else {
            DebugUtils.isDebugMode(context)
        }
    }

}
