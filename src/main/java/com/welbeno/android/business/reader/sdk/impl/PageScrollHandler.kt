/*
 * Reacts to scroll events from the comic reader's RecyclerView. It picks the offset axis from the
 * page-turn mode, detects when the visible range crosses into another chapter, posts
 * ChapterChangedArgs and tracking calls, and records reading progress. It also asks the frame
 * controller to load a neighbouring chapter when a visible edge nears the end of the loaded page
 * list. firstVisiblePage and lastVisiblePage hold the previous scroll's edge pages and are cleared
 * whenever a ChapterChangedArgs reaches the receiver registered in setClient, which must run
 * before the first scroll.
 */
package com.welbeno.android.business.reader.sdk.impl

import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.reader.bookend.BookEndPageData
import com.welbeno.android.business.reader.bookend.BookEndRecommendHolder
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.sdk.progress.BooleanProgress
import com.welbeno.android.business.reader.sdk.progress.InAndOutLastPage
import com.welbeno.android.business.reader.sdk.util.currentChapterId
import com.welbeno.android.business.reader.settings2.ReaderSettingsCallback
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.PageScrollListener
import com.belnevio.comic.lib.event.Receiver
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.PageScrollArgs
import com.belnevio.comic.lib.model.PageTurnMode

class PageScrollHandler(private val readerViewModel: ReaderViewModel) : PageScrollListener {
    /**
     * Optional listener told the slide type (2 for a forward chapter change, 1 for a backward
     * one); while null, nobody is told.
     */
    private var pageCallback: ReaderSettingsCallback? = null

    fun setPageCallback(pageCallback: ReaderSettingsCallback?) {
        this.pageCallback = pageCallback
    }

    /**
     * Vertical and unset modes read dy and are never treated as reversed; every other mode reads
     * dx and is reversed only for TURN_LEFT.
     */
    override fun onPageScroll(args: PageScrollArgs) {
        when {
            comicClient.comicConfig.config == PageTurnMode.TURN_UP_DOWN
                    -> handleScrollChange(args, args.dy, false)
            comicClient.comicConfig.config == PageTurnMode.NOT_SET
                    -> handleScrollChange(args, args.dy, false)
            comicClient.comicConfig.config != PageTurnMode.NOT_SET
                    -> handleScrollChange(args, args.dx, comicClient.comicConfig.config == PageTurnMode.TURN_LEFT)
            else
                    -> {
            }
        }
        // Runs after the scroll handling on every call, including when the offset was zero.
        playVisibleHolder(args)
    }

    /**
     * Runs only when pageLoader reports isLastOfBook for the current chapter. Stops at the first
     * BookEndRecommendHolder among the attached children, refreshing it only when its first item
     * is visible.
     */
    private fun playVisibleHolder(args: PageScrollArgs) {
        val currChapterId = comicClient.currentChapterId
        if (!readerViewModel.pageLoader.isLastOfBook(currChapterId)) {
            return
        }
        // Only children currently attached to the RecyclerView are scanned, so a holder scrolled
        // out of the layout is not refreshed.
        for (childIndex in 0 until args.recyclerView.childCount) {
            val view = args.recyclerView.getChildAt(childIndex)
            val viewHolder = args.recyclerView.getChildViewHolder(view)
            if (viewHolder is BookEndRecommendHolder) {
                if (viewHolder.isFirstItemVisible()) {
                    viewHolder.refreshVisibleItems()
                }
                return
            }
        }
    }

    private var firstVisiblePage: PageData? = null
    private var lastVisiblePage: PageData? = null

    /**
     * Compares the current edge pages with those recorded on the previous call; the field updates
     * near the end make each call see the prior state.
     */
    private fun handleScrollChange(args: PageScrollArgs, offset: Int, turnLeft: Boolean) {
        // A zero offset on the chosen axis, such as a move only on the other axis, ends here and
        // leaves the recorded pages and progress untouched.
        if (offset == 0) return;
        val adapter = (args.recyclerView.adapter as ReaderPageAdapter)
        val firstPage = adapter.pages[args.firstIndex]
        val currChapterId = readerViewModel.comicClient.currentChapterId
        // InAndOutLastPage is posted only under this check, carrying whether the first visible page is
        // a BookEndPageData.
        val isLast = readerViewModel.pageLoader.isLastOfBook(currChapterId)
        if (isLast) comicClient.rawDataObservable.post(InAndOutLastPage(firstPage is BookEndPageData))

        val lastPage = (adapter.pages[args.lastIndex])
        // True for a forward move: a positive offset, or a negative one with TURN_LEFT (reversed).
        // Examples: offset -12 with turnLeft false gives false; -12 with turnLeft true gives true;
        // +12 with turnLeft true gives false.
        val previous = (offset > 0 && !turnLeft) || (offset < 0 && turnLeft)


        // Before a first page is recorded, its chapter is compared with currentChapterId; after
        // that, with the recorded page's chapter. For example, a recorded page in chapter c1 and a
        // new first page in c2 gives true.
        val currPageChanged = (firstVisiblePage == null && currChapterId != firstPage.chapterId) || (((firstVisiblePage != null) && firstVisiblePage!!.chapterId != firstPage.chapterId))
        // Same test for the last visible page.
        val nextPageChanged = (lastVisiblePage == null && currChapterId != lastPage.chapterId) || (((lastVisiblePage != null) && lastVisiblePage!!.chapterId != lastPage.chapterId))

        // True when none of the pages from firstIndex to lastIndex belongs to currentChapterId,
        // for example when the current chapter is fully off screen.
        val isCurrPageInArray =
            (args.firstIndex..args.lastIndex)
                .mapNotNull { adapter.pages[it] as PageData }
                .find { it.chapterId == currChapterId } == null
        // A forward move reports the chapter of the last visible page, and a backward move reports
        // the chapter of the first visible page.
        if (isCurrPageInArray || (previous && nextPageChanged) || (!previous && currPageChanged)) {
            val bookId = comicClient.bookProvider.comicId
            val swipeType: String
            val changePageSequence: String
            val eventArgs: ChapterChangedArgs
            val slideType: Int
            // The forward branch builds the event from lastPage with BooleanProgress(false), slide
            // type 2 and sequence "next". The backward branch mirrors this with firstPage,
            // BooleanProgress(true), 1 and "pre".
            if (previous) {
                swipeType = resolveSwipeType(turnLeft, false)
                changePageSequence = "next"
                slideType = 2

                val chapterLink = comicClient.catalogProvider.getChapterById(lastPage.chapterId)
                eventArgs = ChapterChangedArgs(comicClient, bookId, chapterLink, lastPage.pageIndex, BooleanProgress(false))
            } else {
                swipeType = resolveSwipeType(turnLeft, true)
                changePageSequence = "pre"

                val chapterLink = comicClient.catalogProvider.getChapterById(firstPage.chapterId)
                eventArgs = ChapterChangedArgs(comicClient, bookId, chapterLink, firstPage.pageIndex, BooleanProgress(true))
                slideType = 1
            }
            // The callback, the posted event and the tracking call run in this order.
            // ChapterChangedArgs is the event type the setClient receiver listens for, and it
            // clears both recorded pages.
            pageCallback?.onPageSlideTypeChanged(slideType)
            comicClient.rawDataObservable.post(eventArgs)
            readerViewModel.chapterLoader.trackChangeGroup(comicClient, swipeType, changePageSequence)
        }
        // Progress follows the leading edge: the last visible page on a forward move and the first
        // on a backward one. It is written only when that page differs from the one recorded last
        // time.
        if (previous) {
            if (lastPage != lastVisiblePage) {
                comicClient.bookProvider.comic.progressData.pageIndex = lastPage.pageIndex
            }
        } else {
            if (firstPage != firstVisiblePage) {
                comicClient.bookProvider.comic.progressData.pageIndex = firstPage.pageIndex
            }
        }
        // firstVisiblePage is updated here, but lastVisiblePage only after the backward test
        // below, which needs its old value.
        firstVisiblePage = firstPage


        // True when the last visible page moved back. That means a lower pageIndex in the same
        // chapter (recorded 4, now 2) or a chapter with a lower getChapterIndex than the recorded
        // one. False when nothing is recorded yet.
        val lastPagePassInNewChapter = lastVisiblePage?.let {
            if (it.chapterId == lastPage.chapterId) {
                lastPage.pageIndex < it.pageIndex
            } else {
                val last = readerViewModel.pageLoader.getChapterIndex(it.chapterId)
                val next = readerViewModel.pageLoader.getChapterIndex(lastPage.chapterId)
                last > next
            }
        } ?: false
        // This flag picks the direction in preloadAdjacent: true checks the front of the loaded
        // list, false the back.
        preloadAdjacent(lastPagePassInNewChapter, args)
        lastVisiblePage = lastPage

        // Checked after every non-zero scroll, whether or not the chapter changed.
        if (readerViewModel.pageLoader.isAtBookEnd(comicClient)) {
            readerViewModel.chapterLoader.trackGoBookEnd(comicClient)
        }
    }

    /**
     * Ids of neighbouring chapters whose load was requested and whose callback has not yet removed
     * them; a listed id blocks a repeat request.
     */
    private val pendingIds = mutableListOf<String>()

    private fun preloadAdjacent(previous: Boolean, args: PageScrollArgs) {
        val recyclerView = args.recyclerView
        val adapter = (recyclerView.adapter as ReaderPageAdapter)

        val firstPage = adapter.pages[args.firstIndex]
        val lastPage = adapter.pages[args.lastIndex]

        // Index in the full loaded list of the first visible page when moving back, otherwise of
        // the last visible page.
        val pagePos = if (previous) adapter.pages.indexOf(firstPage) else adapter.pages.indexOf(lastPage)
        // With the threshold of 5 and 40 loaded pages, a last page at index 36 triggers a
        // next-chapter load (36 > 35) while 35 does not. Moving back, a first page at index 4
        // triggers a previous-chapter load.
        val fiveScreenLeft = if (previous) pagePos < preloadThreshold else pagePos > (adapter.pages.size - preloadThreshold)

        if (fiveScreenLeft) {
            if (previous) {
                // The chapter comes from the first page of the whole loaded list, not the first
                // visible one, so the chapter before the earliest loaded chapter is requested.
                val currentChapterId = (adapter.pages[0] as PageData).chapterId

                val page = readerViewModel.pageLoader.chapterContents[currentChapterId]
                // Only an explicit false from isChapterUnlocked stops the load; a null result lets
                // it proceed.
                if (PayMarkHelper.isChapterUnlocked(page?.itemInfo) == false) {
                    return
                }

                val lastPageId = readerViewModel.pageLoader.getPreviousChapterId(currentChapterId).orEmpty()
                if (!pendingIds.contains(lastPageId)) {
                    /** Load more previous chapter */
                    val pendingId = lastPageId
                    (comicClient.frameController as DorteriaFrameController).loadPreviousChapterWithCallback(currentChapterId) {
                        pendingIds.remove(pendingId)
                    }
                    // The id is added after the request starts and is removed in the load
                    // callback.
                    pendingIds.add(lastPageId)
                }
            } else {
                val pageSize = adapter.pages.size
                // Mirror of the backward branch, using the last page in the loaded list.
                val currentChapterId = (adapter.pages[pageSize - 1] as PageData).chapterId

                val page = readerViewModel.pageLoader.chapterContents[currentChapterId]
                if (PayMarkHelper.isChapterUnlocked(page?.itemInfo) == false) {
                    return
                }

                val nextPageId = readerViewModel.pageLoader.getNextChapterId(currentChapterId).orEmpty()
                if (!pendingIds.contains(nextPageId)) {
                    /** Load more next chapter */
                    val pendingId = nextPageId
                    (comicClient.frameController as DorteriaFrameController).loadNextChapterWithCallback(currentChapterId) {
                        pendingIds.remove(pendingId)
                    }
                    pendingIds.add(nextPageId)
                }
            }
        }
    }

    /**
     * Vertical turning always gives "scroll". Otherwise a forward change (currChange false) gives
     * "swipe_right" in TURN_LEFT and "swipe_left" in other horizontal modes; a backward change
     * gives the opposite.
     */
    private fun resolveSwipeType(scrollToLeft: Boolean, currChange: Boolean): String {
        return when {
            readerViewModel.pageLoader.isVerticalTurn() ->
                "scroll"
            scrollToLeft -> {
                if (currChange) "swipe_left" else "swipe_right"
            }
            else -> {
                if (currChange) "swipe_right" else "swipe_left"
            }
        }
    }

    /**
     * Set only by setClient; any scroll callback reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var comicClient: ComicClient

    override fun setClient(client: ComicClient) {
        comicClient = client
        // Each ChapterChangedArgs resets both recorded edge pages, so the next scroll compares
        // against currentChapterId again; every setClient call registers one more receiver.
        comicClient.rawDataObservable.register(object : Receiver<ChapterChangedArgs> {
            override fun onReceive(event: ChapterChangedArgs) {
                firstVisiblePage = null
                lastVisiblePage = null
            }
        })
    }

    override fun release() {

    }

    companion object {
        private const val TAG = "DorteriaPageScrollHandler"
        /**
         * Number of pages from either end of the loaded list within which preloadAdjacent requests
         * a neighbouring chapter.
         */
        private var preloadThreshold = 5
    }
}
