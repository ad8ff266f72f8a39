/*
 * Returns ExecutorHolder.getCoroutineScope() at each call, so the scope can be passed around as a
 * plain function.
 */
package com.welbeno.android.msg.app

import com.welbeno.android.common.app.executor.ExecutorHolder
import kotlinx.coroutines.al

internal object CoroutineScopeProvider : () -> al {
  override fun invoke() = getScope()

  fun getScope() = ExecutorHolder.getCoroutineScope()
}
