/*
 * Runs an action on the main thread, inline when already there with no delay, else posted through
 * one shared main-looper Handler.
 */
package com.welbeno.android.activity

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

fun postOnMainThread(delayMillis: Long, action: () -> Unit) {
  if (delayMillis <= 0) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action.invoke()
    } else {
      mainHandler.post(MainThreadRunnable(action))
    }
  } else {
    mainHandler.postDelayed(MainThreadRunnable(action), delayMillis)
  }
}
