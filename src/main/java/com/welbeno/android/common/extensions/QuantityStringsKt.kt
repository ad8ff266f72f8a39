/*
 * Looks up plural strings. Counts of 1 or less select the quantity-1 form, and a compact count can
 * replace the raw number in the text.
 */
package com.welbeno.android.common.extensions

import android.content.Context
import androidx.annotation.PluralsRes

fun Context.getQuantityStringWithCount(@PluralsRes id: Int, count: Int): String {
    return getQuantityStringWithArgs(id, count, count)
}

fun Context.getQuantityStringWithArgs(@PluralsRes id: Int, count: Int, vararg formatArgs: Any): String {
    // Zero and negative counts pick the quantity-1 form, but formatArgs still carry the real
    // count, for example count 0 with argument 0.
    val finalCount = if (count <= 1) 1 else count
    return resources.getQuantityString(id, finalCount, *formatArgs)
}

fun Context.getQuantityStringForCount(@PluralsRes id: Int, count: Int, countScale: Int = 1): String {
    // The plural form follows the raw count and only the shown text is shortened, so 15000
    // displays as 15K.
    val displayCount = count.toDisplayCount(countScale)
    return resources.getQuantityString(id, count, displayCount)
}
