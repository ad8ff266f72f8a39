/*
 * Wraps a Kotlin lambda as a Runnable for Java scheduler APIs.
 */
package com.welbeno.android.common.utils.thread

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {
  override fun run() = function()
}
