/*
 * Top-level helpers that run lambdas on the Android main thread through RxAndroid's main
 * scheduler, wrapping each lambda in FunctionRunnable.
 */
package com.welbeno.android.common.utils.thread

import com.bytedance.common.utility.n
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

fun runOnMainThread(function: () -> Unit) {
  // 已在主线程时直接执行
  if (n.a()) {
    function()
  } else {
    AndroidSchedulers.mainThread().scheduleDirect(FunctionRunnable(function))
  }
}

/**
 * Always posts, even from the main thread.
 */
fun runDelayed(delay: Long, unit: TimeUnit, function: () -> Unit) {
  AndroidSchedulers.mainThread().scheduleDirect(FunctionRunnable(function), delay, unit)
}
