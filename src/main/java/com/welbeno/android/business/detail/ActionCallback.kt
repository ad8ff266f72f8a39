/*
 * Runs an optional action when confirmed; a null action does nothing.
 */
package com.welbeno.android.business.detail

import com.welbeno.android.business.detail.widget.dialog.ConfirmListener

class ActionCallback(private val action: (()-> Unit)?) : ConfirmListener {
  override fun onConfirm() {
    action?.invoke()
  }
}
