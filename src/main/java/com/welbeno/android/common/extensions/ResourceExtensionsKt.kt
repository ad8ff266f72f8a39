/*
 * Reads colors and pixel offsets from the application-wide resources, so callers need no Context.
 * Colors are resolved without any activity theme.
 */
package com.welbeno.android.common.extensions

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.welbeno.android.common.app.BaseApplication

fun getColorCompat(@ColorRes id: Int): Int {
    return BaseApplication.getInstance().resources.getColor(id)
}

fun getDimensionPixelOffsetCompat(@DimenRes id: Int): Int {
    return BaseApplication.getInstance().resources.getDimensionPixelOffset(id)
}
