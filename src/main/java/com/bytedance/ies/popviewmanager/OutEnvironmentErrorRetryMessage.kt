/*
 * Builds the same stack-trace error line for canShowByOutEnvironment, with the trace built only on
 * each invoke.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log

class OutEnvironmentErrorRetryMessage(private val item: PopViewItem, private val e: Throwable) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage() = item.id + " canShowByOutEnvironment() failed because of error: \r\n " + Log.getStackTraceString(e) + "."
}
