/*
 * Pixel helpers based on the context's display metrics.
 */
package com.belnevio.comic.lib.reflect

import android.content.Context
import android.util.TypedValue

fun dpToPx(context: Context, dp: Float): Int {
    // toInt truncates: 1.5 dp at density 2.75 is 4.125 px, returned as 4.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    ).toInt()
}

fun getScreenWidth(context: Context?): Int {
    if (context == null) return 0
    return context.resources.displayMetrics?.widthPixels ?: 0
}
