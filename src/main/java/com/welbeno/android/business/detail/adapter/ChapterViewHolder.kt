/*
 * Row holder that the chapter adapter fills in bind and releases in recycle, with both steps
 * supplied by subclasses.
 */
package com.welbeno.android.business.detail.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.detail.chapter.ChapterInfo

abstract class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(info: ChapterInfo?, index: Int)

    abstract fun recycle()
}
