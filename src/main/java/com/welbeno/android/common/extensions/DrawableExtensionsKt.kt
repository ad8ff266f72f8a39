package com.welbeno.android.common.extensions

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Tints this drawable with one colour, in every state.
 */
fun Drawable.tint(@ColorInt color: Int) {
    setTint(color)
}
