/*
 * Receives the updated cells as a mutable list of Countable items.
 */
package com.welbeno.android.busuness.feed.api

import com.welbeno.android.common.stats.Countable

/**
 * cell数据更新
 */
interface OnCellsUpdatedListener {
    fun onCellsUpdated(cells: MutableList<Countable>)
}
