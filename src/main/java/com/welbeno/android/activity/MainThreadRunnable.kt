/*
 * Adapts a Kotlin lambda to Runnable so a Handler can post it.
 */
package com.welbeno.android.activity

internal class MainThreadRunnable(
  private val action: () -> Unit
) : Runnable {

  override fun run() {
    action.invoke()
  }
}
