/*
 * Adapter for the trial read page list: it adds pages at either end with matching insert
 * notifications and hands single pages to the preload scroll listener.
 */
package com.welbeno.android.business.trialread.comic.impl

import com.welbeno.android.common.scroll.ItemPreloadScrollListener
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.recycler.ChapterComicAdapter

/**
 * 试读列表adapter, 用于加载试读列表内容
 */
class TrialReadPageAdapter(comicClient: ComicClient) : ChapterComicAdapter(comicClient),
    ItemPreloadScrollListener.ItemProvider<PageData> {
    override fun appendPages(newPages: List<PageData>) {
        for (page in newPages) {
            // If any page in the batch is already present, the whole batch is dropped and nothing
            // is inserted or notified.
            if (pages.contains(page)) {
                // already added
                return
            }
        }
        // The inserted range starts at the old size: with 5 pages and 2 new ones, positions 5 and
        // 6 are notified.
        val start = pages.size
        pages.addAll(newPages)
        notifyItemRangeInserted(start, newPages.size)
    }

    fun getCount(): Int {
        return pages.size
    }

    override fun prependPages(newPages: List<PageData>) {
        for (page in newPages) {
            if (pages.contains(page)) {
                // already added
                return
            }
        }
        pages.addAll(0, newPages)
        notifyItemRangeInserted(0, newPages.size)
    }

    override fun getItemsAt(position: Int): MutableList<PageData> {
        // Returns a one-element view backed by pages; a position outside 0 until size throws
        // IndexOutOfBoundsException.
        return pages.subList(position, position + 1)
    }
}
