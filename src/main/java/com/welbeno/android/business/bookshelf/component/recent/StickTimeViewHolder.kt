/*
 * Binds a time header row to its TextView and keeps the row out of tracking: it returns an empty
 * sub-scene, false for shouldTrack, and -1 for both genre and book type.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.bookshelf.component.BookshelfItemViewHolder
import com.welbeno.android.business_bookshelf_shelf_impl.R

class StickTimeViewHolder(itemView: View) : BookshelfItemViewHolder(itemView) {

    private val stickTimeView = itemView.findViewById<TextView>(R.id.stickTimeView)

    fun bind(data: StickTimeItem) {
        stickTimeView.text = data.text
        // Setting any listener, even one that does nothing, makes the row clickable.
        itemView.setOnClickListener(NoOpClickListener)
    }

    override fun getSubScene(): String = ""

    override fun shouldTrack(url2Load: String): Boolean = false

    override fun getGenre(url2Load: String): Int = -1

    override fun getBookType(url2Load: String): Int = -1
}
