/*
 * Reports debug mode; the context defaults to null, so callers may omit it.
 */
package com.welbeno.android.common.app2

import android.content.Context

interface DebugModeChecker {
    fun isDebugMode(context: Context? = null): Boolean
}
