/*
 * Writes the uri's book_age_gate into the shared IntRef, or 18 when absent; a non-numeric value
 * makes toInt throw.
 */
package com.welbeno.android.business.detail

import android.net.Uri
import kotlin.jvm.internal.Ref

class ReadAgeGate(private val ageGate: Ref.IntRef, private val uri: Uri) : () -> Unit {
  override fun invoke() = readBookAgeGate()

  private fun readBookAgeGate() {
    ageGate.element = uri.getQueryParameter("book_age_gate")?.toInt() ?: 18
  }
}
