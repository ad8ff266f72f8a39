package com.welbeno.android.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row spacing for a grid of [spanCount] columns: [topSpace] px above and [bottomSpace] px below
 * each row. Without the edge, the first row gets no top space and the last row no bottom space.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val topSpace: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    private var includeEdge = true

    fun setIncludeEdge(includeEdge: Boolean) {
        this.includeEdge = includeEdge
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        val count = parent.adapter?.itemCount ?: 0
        val row = position / spanCount
        val lastRow = (count - 1) / spanCount
        outRect.top = if (!includeEdge && row == 0) 0 else topSpace
        outRect.bottom = if (!includeEdge && row == lastRow) 0 else bottomSpace
    }
}
