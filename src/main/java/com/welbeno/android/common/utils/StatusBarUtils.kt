package com.welbeno.android.common.utils

import android.graphics.Color
import android.os.Build
import android.view.Window
import android.view.WindowManager

/**
 * Status bar helpers that work on a window, such as a dialog's.
 */
object StatusBarUtils {

    /**
     * Lets the window draw the status bar background itself, with a transparent status bar. Does
     * nothing on a null window or below Lollipop.
     */
    @JvmStatic
    fun configureWindow(window: Window?) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
    }
}
