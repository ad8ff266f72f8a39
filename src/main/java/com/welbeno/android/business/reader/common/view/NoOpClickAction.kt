/*
 * A click action that ignores its view and does nothing.
 */
package com.welbeno.android.business.reader.common.view

import android.view.View

/**
 * 空操作
 */
object NoOpClickAction : (View) -> Unit {
  override fun invoke(view: View) {
  }
}
