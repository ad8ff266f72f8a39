/*
 * Sends uncaught coroutine exceptions to the error log as a full stack trace. It is registered in
 * a coroutine context under whatever key the caller supplies, and the failing context is not used.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(
    key: CoroutineContext.Key<*>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        logError { Log.getStackTraceString(exception) }
    }
}
