/*
 * Base for directory rows: bind fills a row from an entry and the view model, and release runs on
 * recycle.
 */
package com.welbeno.android.business.reader.chapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.welbeno.android.business.reader.directory.ReaderViewModel

abstract class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(chapterInfo: ComicReaderChapterInfo?, readerViewModel: ReaderViewModel)

    open fun release() {
    }
}
