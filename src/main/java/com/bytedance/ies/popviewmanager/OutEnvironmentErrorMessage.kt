/*
 * Builds an error line with the full stack trace; the trace string is built only when invoke runs.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log

class OutEnvironmentErrorMessage(private val item: PopViewItem, private val e: Throwable) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage() = item.id + " canShowByOutEnvironment() failed because of error: \r\n " + Log.getStackTraceString(e) + "."
}
