/*
 * Receives which of a dialog's two buttons was tapped, before it dismisses.
 */
package com.welbeno.android.business.homepage.agegate.dialog

interface AgeGateListener {
    fun onCancel()
    fun onConfirm()
}
