/*
 * Extension that changes chosen margins of a view in place.
 */
package com.belnevio.comic.lib.reflect

import android.view.View
import android.view.ViewGroup

/**
 * 设置控件 margin
 */
fun View.updateMargin(
    start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null
) {
    // Null arguments keep the current margin, and params that are not MarginLayoutParams leave the
    // view unchanged; reassigning layoutParams requests a new layout.
    val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    marginLayoutParams?.apply {
        marginStart = start ?: marginStart; topMargin = top ?: topMargin
        marginEnd = end ?: marginEnd; bottomMargin = bottom ?: bottomMargin
    }
    if (marginLayoutParams != null) layoutParams = marginLayoutParams
}
