/*
 * Page adapter that can replace, append or prepend pages, or rebuild the list around a current
 * chapter and animate the change with DiffUtil.
 */
package com.belnevio.comic.lib.recycler

import androidx.recyclerview.widget.DiffUtil
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.log.ComicLog
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ViewChapters

open class ChapterComicAdapter(comicClient: ComicClient) : BaseComicAdapter(comicClient) {

    override fun replacePages(data: List<PageData>) {
        pages = data.toMutableList()
        notifyDataSetChanged()
    }

    open fun appendPages(data: List<PageData>) {
        pages.addAll(data)
        // The start index is the old size: 10 pages plus 3 appended gives size 13 and notifies 3
        // items inserted at index 10.
        notifyItemRangeInserted(pages.size - data.size, data.size)
    }

    open fun prependPages(data: List<PageData>) {
        pages.addAll(0, data)
        notifyItemRangeInserted(0, data.size)
    }

    fun setChapters(
        viewChapters: ViewChapters
    ) {
        val newPageList = mutableListOf<PageData>()
        // Inside the apply blocks, pages is the chapter content's list, not the adapter's. With a
        // count of 2 and chapters of 5, 8 and 6 pages, the new list holds the previous chapter's
        // last 2, all 8, then the next chapter's first 2, 12 in total; a missing neighbour adds
        // nothing.
        val preloadCount = comicClient.comicConfig.adjacentPageCount
        viewChapters.preChapterContent?.apply {
            ComicLog.debug("[setChapters]pre pageList.size = ${pages.size}")
            newPageList.addAll(pages.takeLast(preloadCount))
        }
        ComicLog.debug("[setChapters]cur pageList.size = ${viewChapters.currentChapterContent.pages.size}")
        newPageList.addAll(viewChapters.currentChapterContent.pages)
        viewChapters.nextChapterContent?.apply {
            ComicLog.debug("[setChapters]next pageList.size = ${pages.size}")
            newPageList.addAll(pages.take(preloadCount))
        }
        // The diff runs against the old list before it is replaced and is dispatched only after,
        // so update callbacks see the new list.
        val diffResult = DiffUtil.calculateDiff(ChapterDiffCallback(pages, newPageList))
        pages = newPageList
        ComicLog.debug("[setChapters]newPageList.size = ${newPageList.size}")
        diffResult.dispatchUpdatesTo(this)
    }

    private class ChapterDiffCallback(
        private val oldPages: List<PageData>,
        private val newPages: List<PageData>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldPages.size

        override fun getNewListSize(): Int = newPages.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // 使用 chapterId + pageIndex 作为唯一标识符
            // 如果这两个值都相同，说明是同一页
            val oldItem = oldPages[oldItemPosition]
            val newItem = newPages[newItemPosition]
            return oldItem.chapterId == newItem.chapterId &&
                    oldItem.pageIndex == newItem.pageIndex
        }

        /**
         * Because of this, pages kept across a diff may move but are never rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // 内容始终视为相同
            return true
        }
    }
}
