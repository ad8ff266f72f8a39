/*
 * Callbacks for the two buttons of TwoButtonDialog, each called right after the dialog is
 * dismissed.
 */
package com.welbeno.android.common.ui.dialog

interface TwoButtonActionListener {
    fun onConfirm()
    fun onCancel()
}
