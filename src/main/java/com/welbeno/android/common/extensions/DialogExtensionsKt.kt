/*
 * Shows or dismisses a dialog and swallows any Throwable through runSafely.
 */
package com.welbeno.android.common.extensions

import android.app.Dialog

fun Dialog.safeShow() = runSafely {
    this.show()
}

fun Dialog.safeDismiss() = runSafely {
    this.dismiss()
}
