package com.welbeno.android.common.widget.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a divider for a vertical list: a line of the given size (px) and colour below every item
 * but the last, inset by the padding (px) on both sides, or by the left and right offsets. An item
 * filter decides which item is the last (a list with a footer counts only its own items).
 */
class DividerBuilder(private val context: Context) {
    private var padding = 0
    private var rightPadding: Int? = null
    private var itemFilter: DividerItemFilter? = null
    private var size = 1
    private var color = 0

    fun setPadding(padding: Int) = apply { this.padding = padding }

    fun setOffsets(left: Int, right: Int) = apply { padding = left; rightPadding = right }

    fun setItemFilter(filter: DividerItemFilter) = apply { itemFilter = filter }

    fun setSize(size: Int) = apply { this.size = size }

    fun setColorRes(@ColorRes colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }

    fun build(): RecyclerView.ItemDecoration = Divider(padding, rightPadding ?: padding, size, color, itemFilter)

    interface DividerItemFilter {
        fun isLastItem(position: Int, parent: RecyclerView): Boolean
    }

    private class Divider(
        private val padding: Int,
        private val rightPadding: Int,
        private val size: Int,
        color: Int,
        private val itemFilter: DividerItemFilter?
    ) : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply { this.color = color }

        private fun isLast(view: View, parent: RecyclerView): Boolean {
            val position = parent.getChildAdapterPosition(view)
            itemFilter?.let { return it.isLastItem(position, parent) }
            return position == (parent.adapter?.itemCount ?: 0) - 1
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, if (isLast(view, parent)) 0 else size)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (isLast(child, parent)) continue
                val top = child.bottom.toFloat()
                c.drawRect(
                    (parent.paddingLeft + padding).toFloat(), top,
                    (parent.width - parent.paddingRight - rightPadding).toFloat(), top + size, paint
                )
            }
        }
    }
}
