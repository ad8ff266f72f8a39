/*
 * Adds vertical gaps between rows of the recent-books list. Time headers get a small gap above,
 * and book rows get a large gap above and below. The first row gets no gap above.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n

class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacingSmall = n.a(context, 4f).toInt()
    private val spacingLarge = n.a(context, 8f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The cast requires the RecyclerView's adapter to be a ShelfRecentAdapter; any other
        // adapter throws ClassCastException.
        val adapter = parent.adapter as ShelfRecentAdapter
        val item = adapter.getItemAt(position)

        // Item types other than these two leave outRect unchanged.
        when (item) {
            is StickTimeItem -> {
                // Time header: small top margin
                outRect.top = if (position != 0) spacingSmall else 0
            }
            is ShelfRecentBookItem -> {
                // Book item: large top, large bottom
                if (position != 0) {
                    outRect.top = spacingLarge
                } else {
                    outRect.top = 0
                }
                outRect.bottom = spacingLarge
            }
        }
    }
}
