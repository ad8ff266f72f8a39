/*
 * Single-method callback that fetchChapters calls once its request finishes, successful or not.
 */
package com.welbeno.android.business.reader.data

fun interface Completion {
  fun onComplete()
}
