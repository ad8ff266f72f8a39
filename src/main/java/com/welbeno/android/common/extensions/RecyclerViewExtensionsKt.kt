/*
 * Returns the adapter positions currently shown by a RecyclerView with a LinearLayoutManager, or
 * an empty range for any other layout manager.
 */
package com.welbeno.android.common.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * get visible item range
 */
fun RecyclerView.getVisibleItemRange(): IntRange {
    return (layoutManager as? LinearLayoutManager)?.let {
        val startPosition = it.findFirstVisibleItemPosition()
        val endPosition = it.findLastVisibleItemPosition()
        // If either end is NO_POSITION, for example with no items, the result is IntRange.EMPTY. A
        // GridLayoutManager also passes the cast.
        if (startPosition != RecyclerView.NO_POSITION && endPosition != RecyclerView.NO_POSITION) {
            IntRange(startPosition, endPosition)
        } else {
            null
        }
    } ?: IntRange.EMPTY
}
