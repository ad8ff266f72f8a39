/*
 * Ignores its input and always returns ExecutorHolder.getScheduler(), whatever value it is given.
 */
package com.welbeno.android.msg.app

import com.welbeno.android.common.app.executor.ExecutorHolder
import io.reactivex.n

internal object FirstStreamMapper : io.reactivex.d.f<n, n> {
  override fun a(it: n): n {
    return ExecutorHolder.getScheduler()
  }
}
