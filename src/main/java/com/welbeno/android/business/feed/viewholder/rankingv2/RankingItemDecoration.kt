/*
 * Adds spacing around items in a multi-span ranking grid: each item gets a 16 dp left gap, a right
 * gap of 32 dp in the last group and 16 dp elsewhere, and a top gap set by its slot within the
 * group. The decoration does nothing unless the layout manager is a GridLayoutManager with more
 * than one span and the adapter has items.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.common.app.BaseApplication2

class RankingItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if ((parent.layoutManager is GridLayoutManager).not()) return
        if (parent.adapter == null) return
        val totalCount = parent.adapter?.itemCount ?: 0

        if (totalCount <= 0) return

        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 0

        if (spanCount <= 1) return

        val position = getItemPosition(parent, view)
        // Views without an adapter position get no offsets.
        if (position == RecyclerView.NO_POSITION) return

        // Worked example with span 3 and 10 items: position 7 gives column 2 and row 1; the last
        // column is (10 + 2) / 3 - 1 = 3, so only positions 9 and up get the 32 dp right gap.
        val column = position / spanCount
        val row = position % spanCount

        // Adding 0.5 before truncating rounds to the nearest pixel; for example, density 2.75
        // times 16 is 44, which stays 44.
        outRect.left = (BaseApplication2.inst.resources.displayMetrics.density * 16 + 0.5f).toInt()
        if (column == ((totalCount + spanCount - 1) / spanCount) - 1) {
            outRect.right = (BaseApplication2.inst.resources.displayMetrics.density * 32 + 0.5f).toInt()
        } else {
            outRect.right = (BaseApplication2.inst.resources.displayMetrics.density * 16 + 0.5f).toInt()
        }

        // Row 1 gets 5.4 dp and row 2 gets 10.6 dp, while row 0 and any higher row leave top
        // unchanged.
        if (row == 1) {
            outRect.top = DisplayUtils.dpToPx(view.context, 5.4f).toInt()
        } else if (row == 2) {
            outRect.top = DisplayUtils.dpToPx(view.context, 10.6f).toInt()
        }
    }

    private fun getItemPosition(view: RecyclerView, child: View): Int {
        return view.getChildAdapterPosition(child)
    }
}
