/*
 * Callbacks from RemoveConfirmDialog, each invoked just before it dismisses.
 */
package com.welbeno.android.business.bookshelf.view

interface RemoveConfirmListener {

    fun onConfirm()

    fun onCancel()
}
