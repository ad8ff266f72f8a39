/*
 * RecyclerView adapter over the page list inherited from ChapterComicAdapter. Pages are added at
 * either end in batches, and a batch is refused if any of its pages is already present. Pages can
 * be found by chapter id and page index so the reader can scroll to saved progress. The adapter
 * also feeds single pages to a preload scroll listener and releases page holders when detached.
 */
package com.welbeno.android.business.reader.sdk.impl

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.sdk.page.ComicPageHolder
import com.welbeno.android.common.scroll.ItemPreloadScrollListener
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.recycler.ChapterComicAdapter

internal class ReaderPageAdapter(comicClient: ComicClient) : ChapterComicAdapter(comicClient),
    ItemPreloadScrollListener.ItemProvider<PageData> {

    /**
     * Returns the single page at position for preloading; position must lie within pages.
     */
    override fun getItemsAt(position: Int): List<PageData> {
        return pages.subList(position, position + 1)
    }

    /**
     * A batch is dropped whole if any page in it is already present. For example, with p4 present,
     * [p3, p4] adds nothing.
     */
    override fun appendPages(pages: List<PageData>) {
        for (page in pages) {
            if (this.pages.contains(page)) {
                return
            }
        }

        val start = this.pages.size
        this.pages.addAll(pages)
        // The old size is the first inserted position, so the notified range matches the new
        // items.
        notifyItemRangeInserted(start, pages.size)
    }

    override fun prependPages(pages: List<PageData>) {
        for (page in pages) {
            if (this.pages.contains(page)) {
                return
            }
        }

        // Inserting at 0 shifts every existing position by pages.size.
        this.pages.addAll(0, pages)
        notifyItemRangeInserted(0, pages.size)
    }

    /**
     * Needs a non-empty chapter id and a pageIndex of 0 or more. Every page is scanned and the
     * last match wins; with no match nothing scrolls. An offset of 0 puts the page at the top, and
     * the cast requires a LinearLayoutManager.
     */
    fun scrollToProgress(progressData: ProgressData) {
        if (TextUtils.isEmpty(progressData.chapterId) || progressData.pageIndex < 0) {
            return
        }

        var position = -1
        pages.withIndex().forEach {
            if (it.value.chapterId ==
                progressData.chapterId && it.value.pageIndex ==
                progressData.pageIndex
            ) {
                position = it.index
            }
        }

        if (position == -1) {
            return
        }

        (comicClient.frameController.comicRecyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(position, 0)
    }

    /**
     * Number of distinct chapters among the pages.
     */
    fun getChapterCount(): Int {
        // Pages from chapters a, a and b give 2.
        return pages.map { it.chapterId }.distinct().size
    }

    fun getItemAt(position: Int): PageData? {
        // Returns null for an out-of-range position instead of throwing.
        if (position < 0 || position >= pages.size) {
            return null
        }
        return pages[position]
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        val count = recyclerView.childCount
        // Only the children attached at this moment are visited, and holders that are not
        // ComicPageHolder are left alone.
        for (i in 0 until count) {
            val viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (viewHolder is ComicPageHolder) {
                viewHolder.onRecycled()
            }
        }
    }
}
