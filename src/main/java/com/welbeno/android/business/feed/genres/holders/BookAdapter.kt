/*
 * Shows a list of books as genre feed rows, using one-column or three-column holders chosen by
 * columnCount. setBooks replaces the held list and appendBooks extends it, each followed by a full
 * refresh. Binding hands each holder the tracker, source key, book and its position as rank, and
 * attaching a holder triggers its show report.
 */
package com.welbeno.android.business.feed.genres.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business_feed_genres_impl.R
import com.welbeno.android.common.image.holder.ImageAdapter
import com.welbeno.android.model.ApiBookInfo
import com.alvabex.lib.track.TrackNode

// If [columnCount] == 1, will show one column items, otherwise three column items.
class BookAdapter(
    private val tracker: TrackNode?,
    private val sourceKey: String?,
    private val columnCount: Int
) : ImageAdapter<BookViewHolder>() {

    /**
     * Holds copies of the elements passed in, so later changes to a caller's list are not seen
     * until setBooks or appendBooks runs again.
     */
    private val books = mutableListOf<ApiBookInfo>()

    fun setBooks(data: List<ApiBookInfo>) {
        books.clear()
        books.addAll(data)
        notifyDataSetChanged()
    }

    fun appendBooks(data: List<ApiBookInfo>) {
        books.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        books[position].let { book ->
            holder.bindBook(tracker, sourceKey, book, position)
        }
    }

    override fun getItemCount(): Int = books.size

    // Reports the show event of the holder's book.
    override fun onHolderAttached(holder: BookViewHolder) {
        super.onHolderAttached(holder)
        holder.trackShow()
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        // Only exactly 1 picks the one-column layout; 0, 2 or any other value gives three columns.
        return if (columnCount == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.genres_feed_item_one_column_layout, parent, false)
            OneColumnViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.genres_feed_item_three_column_layout, parent, false)
            ThreeColumnViewHolder(view)
        }
    }
}
