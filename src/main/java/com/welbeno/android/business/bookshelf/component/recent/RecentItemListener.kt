/*
 * Callbacks a recent-book row receives for selection mode and slide offsets.
 */
package com.welbeno.android.business.bookshelf.component.recent

interface RecentItemListener {
    fun onSelectionChanged(isSelected: Boolean)
    fun onAnimationProgress(offset: Int)
}
