/*
 * Switches an EditText between a locked, end-ellipsized state and an editable one, using a null
 * key listener as the locked marker.
 */
package com.welbeno.android.common.extensions

import android.text.TextUtils
import android.text.method.TextKeyListener
import android.widget.EditText

fun EditText.ellipsizeAndLock() {
    if (keyListener != null) {
        keyListener = null
        ellipsize = TextUtils.TruncateAt.END
    }
}

fun EditText.unlockAndClearEllipsize() {
    if (keyListener == null) {
        // Restores typing with no auto-capitalization and no auto-text correction.
        keyListener = TextKeyListener(TextKeyListener.Capitalize.NONE, false)
        ellipsize = null
    }
}
