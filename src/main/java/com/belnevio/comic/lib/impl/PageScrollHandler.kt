/*
 * Turns scroll updates into page and chapter events. For each scroll it takes the page at the
 * first visible index from the BaseComicAdapter, compares it with the page it saw last and, on a
 * change, posts PageChangedArgs to the client's rawDataObservable. When the chapter id changes
 * too, it looks up both chapters' content, posts ChapterShowedArgs and then saves progress. The
 * only state is currentPage, which holds the last page reported. Nothing happens until setClient
 * has been called.
 */
package com.belnevio.comic.lib.impl

import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.PageScrollListener
import com.belnevio.comic.lib.log.ComicLog
import com.belnevio.comic.lib.model.ChapterShowedArgs
import com.belnevio.comic.lib.model.DefaultReaderEvent
import com.belnevio.comic.lib.model.PageChangedArgs
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.PageScrollArgs
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.recycler.BaseComicAdapter

open class PageScrollHandler : PageScrollListener {
    private lateinit var client: ComicClient
    /**
     * Last page reported; null until the first page is seen, and this null is what marks the first
     * page shown.
     */
    private var currentPage: PageData? = null

    override fun setClient(comicClient: ComicClient) {
        client = comicClient
    }

    override fun onPageScroll(args: PageScrollArgs) {
        if (!this::client.isInitialized) return
        // The recycler's adapter must be a BaseComicAdapter, or this cast throws.
        val adapter = args.recyclerView.adapter as BaseComicAdapter
        // getOrNull returns null for an index outside the page list (for example -1 when nothing
        // is visible), and the next null check then ends the call.
        val displayPage = adapter.pages.getOrNull(args.firstIndex)
        ComicLog.debug("onHandlePageScroll firstIndex=${args.firstIndex} lastIndex=${args.lastIndex} ")
        displayPage ?: return
        // Equal pages stop here, so repeated scroll events on the same page post nothing.
        if (currentPage == displayPage) return
        val oldPage = currentPage
        currentPage = displayPage
        notifyPageSelected(displayPage, oldPage)
        // currentPage is already updated here. So a chapter change that arrives with dx and dy
        // both 0 and an earlier page is never reported later: for example, a jump from a chapter A
        // page to a chapter B page in such a pass posts PageChangedArgs only, with no
        // ChapterShowedArgs and no saved progress.
        if (displayPage.chapterId != oldPage?.chapterId) {
            // The chapter event fires on real movement, or for the first page shown even when it
            // arrives through a zero-offset layout pass.
            if (oldPage == null || args.dx != 0 || args.dy != 0) {
                updateChapterContent(displayPage, oldPage)
            }
        }
    }

    private fun notifyPageSelected(newPageData: PageData, oldPageData: PageData?) {
        ComicLog.debug("onPageSelected pageIndex=${newPageData.pageIndex}")
        client.rawDataObservable.post(
            PageChangedArgs(
                client,
                oldPageData,
                newPageData
            )
        )
    }

    /**
     * Old content may be null, but missing content for the new chapter throws
     * IllegalStateException after PageChangedArgs has already been posted.
     */
    private fun updateChapterContent(newPage: PageData, oldPage: PageData?) {
        val oldChapterContent = oldPage?.run {
            client.bookProvider.getChapterContent(chapterId)
        }
        val newChapterContent = client.bookProvider.getChapterContent(newPage.chapterId)
            ?: throw IllegalStateException("onPageSelected with chapterContent is null")
        client.rawDataObservable.post(
            ChapterShowedArgs(
                oldChapterContent,
                newChapterContent
            )
        )
        // Progress is saved only on a real chapter switch, never for the first page shown, and it
        // is stored as the new chapter id and page index.
        if (oldPage != null) {
            client.bookProvider.saveProgress(
                ProgressData(
                    newPage.chapterId,
                    newPage.pageIndex
                ),
                DefaultReaderEvent()
            )
        }
    }

    override fun release() {}

}
