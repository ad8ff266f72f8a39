/*
 * Builds a linear spacing decoration through ItemDecorationBuilder; for each view the decoration
 * compares its adapter position with the item count to choose the leading and trailing offsets,
 * then places them on the sides the layout orientation gives.
 */
package com.welbeno.android.common.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing decorations for linear lists: a gap between neighbouring items and a margin before the
 * first and after the last item, along the list's orientation. Values are in pixels.
 */
object ItemDecorations {

    class ItemDecorationBuilder(private val context: Context) {
        private var itemSpacing = 0
        private var edgeSpacing = 0

        fun setItemSpacing(spacing: Int) = apply { itemSpacing = spacing }

        fun setEdgeSpacing(spacing: Int) = apply { edgeSpacing = spacing }

        /**
         * Same as setItemSpacing.
         */
        fun spacing(spacing: Int) = setItemSpacing(spacing)

        /**
         * Converts the dimension resource to pixels and uses it as the edge margin, not the gap.
         */
        fun marginDimen(@DimenRes dimenRes: Int) =
            setEdgeSpacing(context.resources.getDimensionPixelSize(dimenRes))

        fun build(): RecyclerView.ItemDecoration = LinearSpacingDecoration(itemSpacing, edgeSpacing)
    }

    private class LinearSpacingDecoration(
        private val itemSpacing: Int,
        private val edgeSpacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val count = parent.adapter?.itemCount ?: 0
            // The gap goes only before each item, so neighbours are spaced once: 3 items, spacing
            // 8 and edge 16 give leading offsets 16, 8, 8 and a trailing 16 on the last. A single
            // item gets the edge on both sides.
            val before = if (position == 0) edgeSpacing else itemSpacing
            val after = if (position == count - 1) edgeSpacing else 0
            // A layout manager that is not a LinearLayoutManager counts as horizontal.
            val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.VERTICAL
            if (horizontal) {
                outRect.set(before, 0, after, 0)
            } else {
                outRect.set(0, before, 0, after)
            }
        }
    }
}
