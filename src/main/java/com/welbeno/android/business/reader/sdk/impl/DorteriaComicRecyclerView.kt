/*
 * A comic reader list view that puts its own adapter and layout manager on ComicRecyclerView and
 * turns scroll movement into reading progress updates, chapter enter and exit reports, page-turn
 * tracking and end-of-series tracking. bindComicClient sets up the adapter and a scroll listener
 * that sends each scroll delta on the active axis to notifyPageChange. It also adds a preloader,
 * which is swapped for a new one whenever a ChapterDataEvent arrives on the client's event bus.
 * notifyPageChange keeps currentPage and lastPage between calls to tell backward from forward
 * motion and to spot chapter crossings. createLayoutManager picks orientation from the page-turn
 * mode, sends over-scroll at the first or last episode to overScrollListener with a toast, and
 * resets the tracked pages.
 */
package com.welbeno.android.business.reader.sdk.impl

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.welbeno.android.business.reader.track.ChapterChangeListener
import com.welbeno.android.business.reader.track.PageTurnTracker
import com.welbeno.android.business.reader.helper.ReaderEventReporter
import com.welbeno.android.business.reader.helper.ReaderPreloadConfig
import com.welbeno.android.business.reader.sdk.event.ChapterDataEvent
import com.welbeno.android.business.reader.sdk.decoration.ReaderDecorationFactory
import com.welbeno.android.business.reader.sdk.util.ReaderNavigationCheck
import com.welbeno.android.business.reader.sdk.util.ReaderSettings
import com.welbeno.android.common.extend.OverScrollCallback
import com.welbeno.android.common.preload.PageDataPreloader
import com.welbeno.android.common.preload.PagedData
import com.welbeno.android.common.ui.sneaker.Sneaker2
import com.welbeno.android.common.utils.view.ViewUtils
import com.welbeno.android.business_reader_reader_impl.R
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.event.ComicEventListener
import com.belnevio.comic.lib.model.ChapterData
import com.belnevio.comic.lib.model.ComicEvent
import com.belnevio.comic.lib.model.ComicPage
import com.belnevio.comic.lib.model.DefaultPageLoadParams
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.model.ViewChapters
import com.belnevio.comic.lib.view.ComicRecyclerView

class DorteriaComicRecyclerView : ComicRecyclerView {

    /**
     * Set only in bindComicClient; lateinit, so any scroll handling before binding throws instead
     * of running on a missing adapter.
     */
    private lateinit var dorteriaAdapter: DorteriaComicAdapter
    /**
     * Replaced on every ChapterDataEvent; only the newest instance is held, so
     * removePageDataPreloader can detach only that one.
     */
    private lateinit var pageDataPreloader: PageDataPreloader<ComicPage>
    /**
     * Last visible page from the previous scroll call, compared against the new last visible page
     * so a chapter enter is reported only when that chapter changes; reset by clearCurrentPage.
     */
    private var lastPage: ComicPage? = null
    /**
     * Latches to true once the final page of the last episode is tracked; nothing shown resets it,
     * so that event fires at most once per view instance.
     */
    private var lastPageReported = false

    var chapterChangeListener: ChapterChangeListener? = null

    private var tag = "DorteriaComicRecyclerView"

    /**
     * Over-scroll deltas must exceed 8 dp, converted to pixels, before first or last episode
     * handling runs; on a density of 2 this is 16 px, so a delta of -10 is ignored and -20 is
     * handled.
     */
    private val overScrollThreshold = UIUtils.dip2Px(context, 8f).toFloat()

    /**
     * Called only when over-scroll passes the threshold at the first or last episode, and on every
     * over-scroll end.
     */
    var overScrollListener: OverScrollCallback? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * dorteriaAdapter must be assigned before the scroll listeners are added, since onScrolled reads
     * it.
     */
    override fun bindComicClient(comicClient: ComicClient) {
        this.comicClient = comicClient
        setupLayout()
        dorteriaAdapter = DorteriaComicAdapter(comicClient, this)
        dorteriaAdapter.setItemStyleProvider(ReaderDecorationFactory)
        adapter = dorteriaAdapter

        // Vertical mode and NOT_SET use dy; horizontal modes use dx. TURN_LEFT is flagged reversed
        // because createLayoutManager gives that mode a reverse layout, so a positive dx there
        // means moving back.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (comicClient.readerConfig().pageTurnMode() == PageTurnMode.TURN_UP_DOWN || comicClient.readerConfig().pageTurnMode() == PageTurnMode.NOT_SET) {
                    notifyPageChange(dy, false)
                } else {
                    notifyPageChange(dx, comicClient.readerConfig().pageTurnMode() == PageTurnMode.TURN_LEFT)
                }
            }
        })

        ReaderEventReporter.attachPagedData(comicClient, dorteriaAdapter)
        attachPageDataPreloader(dorteriaAdapter)

        // Any other payload is ignored; on a chapter data event the old preloader leaves the
        // scroll listeners before a new one is built over the same adapter, so only one preloader
        // listens at a time.
        comicClient
            .eventBus()
            .register(object : ComicEventListener<ComicEvent> {
                override fun onEvent(event: ComicEvent) {
                    when (event.payload()) {
                        is ChapterDataEvent -> {
                            removePageDataPreloader()
                            attachPageDataPreloader(dorteriaAdapter)
                        }
                    }
                }
            })
    }

    /**
     * Adds the new preloader as a scroll listener without removing any earlier one; the event
     * handler above removes the previous instance first.
     */
    private fun attachPageDataPreloader(listener: PagedData.PagedDataListener<ComicPage>) {
        pageDataPreloader = PageDataPreloader(
            ReaderPreloadConfig,
            listener,
            6
        )
        addOnScrollListener(pageDataPreloader)
    }

    private fun removePageDataPreloader() {
        removeOnScrollListener(pageDataPreloader)
    }

    /**
     * A zero delta is ignored, for example the cross-axis part of a scroll. The first and last
     * visible adapter positions are used to index the adapter's pages.
     */
    private fun notifyPageChange(distance: Int, reversed: Boolean) {
        if (distance == 0) return

        val firstVisibleFsComicPage =
            dorteriaAdapter.pages[(layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()]

        val lastVisibleFsComicPage =
            dorteriaAdapter.pages[(layoutManager as LinearLayoutManager).findLastVisibleItemPosition()]
        // A backward scroll is a negative distance, or a positive one with TURN_LEFT (reversed),
        // and takes the exit branch below.
        if ((distance < 0 && !reversed) || (distance > 0 && reversed)) {
            // Exit is reported for the first visible page's chapter when it differs from the
            // current page's chapter, or always when no current page is known yet.
            if (currentPage != null) {
                if (currentPage?.chapterId() != firstVisibleFsComicPage.chapterId()) {
                    ReaderEventReporter.reportPageExit(firstVisibleFsComicPage.chapterId())
                }
            } else {
                ReaderEventReporter.reportPageExit(firstVisibleFsComicPage.chapterId())
            }
        } else {
            // Forward motion reports entering the last visible page's chapter when there was no
            // previous last page or its chapter differs.
            if (lastPage == null || lastPage?.chapterId() != lastVisibleFsComicPage.chapterId()) {
                ReaderEventReporter.reportPageEnter(lastVisibleFsComicPage.chapterId())
            }
        }

        // 是否到末话末页
        // 结束页只追踪一次
        if (ReaderNavigationCheck.isLastEpisode(comicClient) && !lastPageReported) {
            // 从0到size-1
            val pageIndex = dorteriaAdapter.pages.indexOf(lastVisibleFsComicPage)
            // Example: with 40 pages, a last visible index of 39 equals size - 1 and triggers
            // trackLastPage; index 38 does not.
            if (pageIndex != -1) {
                if (pageIndex == dorteriaAdapter.pages.size - 1) {
                    PageTurnTracker.trackLastPage(comicClient)
                    lastPageReported = true
                }
            }
        }

        // True when the saved progress points at a chapter other than the one now first visible.
        val isChapterTurn = comicClient.dataProvider().progressManager().currentProgress().chapterId() != firstVisibleFsComicPage.chapterId()

        // 初始化的时候 currentPage 为空
        if (!(currentPage == null && !isChapterTurn
            || currentPage != null && currentPage?.chapterId() == firstVisibleFsComicPage.chapterId())
        ) {
            // Reached only at a chapter boundary. With no current page, this needs isChapterTurn;
            // otherwise, the first visible chapter must differ from the current page's chapter.
            val turnDirection: String
            val native: String
            val turnId: Int

            // Same backward test as the exit/enter branch above, so a backward scroll gives turnId
            // 1 and "pre", a forward one gives 2 and "next".
            if ((distance < 0 && !reversed) || (distance > 0 && reversed)) {
                // 横翻左翻上翻
                turnDirection = resolveDirection(reversed, true)
                native = "pre"
                // 证明前翻上翻
                turnId = 1
            } else {
                // 横翻右翻下翻
                turnDirection = resolveDirection(reversed, false)
                native = "next"
                // 证明后翻下翻
                turnId = 2
            }

            // The listener hears first, then the navigator jumps to the first visible chapter and
            // page, and only after that is the turn tracked.
            chapterChangeListener?.onPageTurn(turnId)

            comicClient.navigator().jumpTo(firstVisibleFsComicPage.chapterId(), firstVisibleFsComicPage.pageIndex(), DefaultPageLoadParams())
            PageTurnTracker.trackPageTurn(comicClient, turnDirection, native)
        }

        // The progress page index follows the first visible page whenever it changes, even inside
        // one chapter, so progress moves on every page and not just on chapter turns.
        if (firstVisibleFsComicPage != currentPage) {
            comicClient.dataProvider().progressManager().currentProgress().updatePageIndex(firstVisibleFsComicPage.pageIndex())
        }

        // Both pages are kept for the next call's backward/forward and chapter-change checks.
        currentPage = firstVisibleFsComicPage

        lastPage = lastVisibleFsComicPage
    }

    /**
     * A vertical-scroll setting always gives "scroll". Otherwise the label flips with reversed: a
     * TURN_LEFT backward turn (reversed, isLeftOrUp) gives "swipe_left", and a TURN_RIGHT backward
     * turn gives "swipe_right".
     */
    private fun resolveDirection(reversed: Boolean, isLeftOrUp: Boolean): String {
        return if (ReaderSettings.isVerticalScroll()) {
            "scroll"
        } else if (reversed) {
            if (isLeftOrUp) {
                "swipe_left"
            } else {
                "swipe_right"
            }
        } else {
            if (isLeftOrUp) {
                "swipe_right"
            } else {
                "swipe_left"
            }
        }
    }

    /**
     * TURN_LEFT is the only mode with a reverse layout, which is why scroll and over-scroll
     * handling treat its horizontal deltas as mirrored.
     */
    override fun createLayoutManager(pageTurnMode: PageTurnMode): RecyclerView.LayoutManager {
        val manager: OverScrollLinearLayoutManager = when (pageTurnMode) {
            PageTurnMode.TURN_LEFT -> OverScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
            PageTurnMode.TURN_RIGHT -> OverScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            PageTurnMode.TURN_UP_DOWN, PageTurnMode.NOT_SET ->
                OverScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // The activity is looked up once here and captured by the callback for every later toast.
        val activity = ViewUtils.findActivity(this)
        manager.setOverScrollCallback(object : OverScrollCallback {
            override fun onOverScrollVertical(distance: Int) {
                Logger.d(tag, "overScrollVerticallyBy : $distance")
                // Gated on the vertical-scroll setting, not on the page-turn mode the layout was
                // built with.
                if (!ReaderSettings.isVerticalScroll()) {
                    return
                }
                when {
                    // A negative delta past the threshold pulls beyond the start and is handled
                    // only in the first episode; a positive one pulls beyond the end and is
                    // handled only in the last, where the toast depends on whether the comic is
                    // completed.
                    distance < -1 * overScrollThreshold -> {
                        if (ReaderNavigationCheck.isFirstEpisode(comicClient)) {
                            overScrollListener?.onOverScrollVertical(distance)
                            Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_first_episode_continue_read_toast))
                        }
                    }
                    distance > overScrollThreshold -> {
                        if (ReaderNavigationCheck.isLastEpisode(comicClient)) {
                            overScrollListener?.onOverScrollVertical(distance)
                            if (ReaderNavigationCheck.isCompleted(comicClient.dataProvider().comicDetail())) {
                                Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_completed_continue_read_toast))
                            } else {
                                Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_latest_episode_continue_read_toast))
                            }
                        }
                    }
                }
            }

            override fun onOverScrollHorizontal(distance: Int) {
                Logger.d(tag, "overScrollHorizontallyBy : $distance")
                if (!ReaderSettings.isHorizontalTurn()) {
                    return
                }
                when {
                    // TURN_RIGHT reads deltas like the vertical case; TURN_LEFT mirrors them
                    // because of its reverse layout, so a positive delta there is beyond the
                    // start. Other modes do nothing.
                    comicClient.readerConfig().pageTurnMode() == PageTurnMode.TURN_RIGHT -> {
                        when {
                            distance < -1 * overScrollThreshold -> {
                                if (ReaderNavigationCheck.isFirstEpisode(comicClient)) {
                                    overScrollListener?.onOverScrollHorizontal(distance)
                                    Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_first_episode_continue_read_toast))
                                }
                            }
                            distance > overScrollThreshold -> {
                                if (ReaderNavigationCheck.isLastEpisode(comicClient)) {
                                    overScrollListener?.onOverScrollHorizontal(distance)
                                    if (ReaderNavigationCheck.isCompleted(comicClient.dataProvider().comicDetail())) {
                                        Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_completed_continue_read_toast))
                                    } else {
                                        Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_latest_episode_continue_read_toast))
                                    }
                                }
                            }
                        }
                    }
                    comicClient.readerConfig().pageTurnMode() == PageTurnMode.TURN_LEFT -> {
                        when {
                            distance > overScrollThreshold -> {
                                if (ReaderNavigationCheck.isFirstEpisode(comicClient)) {
                                    overScrollListener?.onOverScrollHorizontal(distance)
                                    Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_first_episode_continue_read_toast))
                                }
                            }
                            distance < -1 * overScrollThreshold -> {
                                if (ReaderNavigationCheck.isLastEpisode(comicClient)) {
                                    overScrollListener?.onOverScrollHorizontal(distance)
                                    if (ReaderNavigationCheck.isCompleted(comicClient.dataProvider().comicDetail())) {
                                        Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_completed_continue_read_toast))
                                    } else {
                                        Sneaker2.displaySneakerV2(activity, resources.getString(R.string.read_latest_episode_continue_read_toast))
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Always forwarded, whatever the thresholds or reader settings.
            override fun onOverScrollEnd() {
                overScrollListener?.onOverScrollEnd()
            }
        })
        // A new layout manager resets the tracked pages, so the next notifyPageChange takes the
        // no-current-page path.
        clearCurrentPage()
        return manager
    }

    /**
     * Leaves lastPageReported alone, so the end-of-series event is not tracked again after a
     * reset.
     */
    fun clearCurrentPage() {
        currentPage = null
        lastPage = null
    }

    /**
     * Fails the cast if bindComicClient has not yet installed a DorteriaComicAdapter.
     */
    override fun setChapters(viewChapters: ViewChapters) {
        (adapter as DorteriaComicAdapter).setChapters(viewChapters)
    }

    /**
     * Same cast rule as setChapters, and it also hands the adapter the progress to apply with the
     * chapters.
     */
    fun setChaptersAndProgress(dragonComicViewChapters: ChapterData, progress: ProgressData) {
        (adapter as DorteriaComicAdapter).setChapters(dragonComicViewChapters, progress)
    }
}
