/*
 * initArguments reads the book from the intent, initViews wires the views and initListeners the
 * listeners, ending with the first load; initListeners reads the lateinit views that initViews
 * sets, so it must run after it. loadDetail fetches read info and book detail together on an IO
 * thread and hands the combined bundle to bind on the main thread, which rebuilds the cell,
 * header, chapter sections, tabs and Read button. As a TrackNode, onTrack adds book_id and
 * page_name to events filled along this page's chain. onDestroy disposes every pending request.
 */
package com.welbeno.android.business.detail

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.welbeno.android.business.detail.adapter.ChapterListAdapter.Companion.openReader
import com.welbeno.android.business.detail.adapter2.ChapterListAdapter
import com.welbeno.android.business.detail.chapter.ChapterInfo
import com.welbeno.android.business.detail.chapter.DetailUtils
import com.welbeno.android.business.detail.history.ReadHistoryTracker
import com.welbeno.android.business.detail.tracking.DetailTracker
import com.welbeno.android.business.detail.widget.BookFreeTipsView
import com.welbeno.android.business.detail.widget.DetailTitleBar
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business.reading.store.ReadInfoCache
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.comment.provider.CommentSourceFactory
import com.welbeno.android.comment.view.CommentView
import com.welbeno.android.api.CommentApi
import com.welbeno.android.model.GetHotCommentListRequest
import com.bytedance.router.Router
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.app2.BookSource2
import com.welbeno.android.common.app2.ScreenType
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.dorteria.android.common.view.NetworkErrorMessages
import com.welbeno.android.common.ui.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * The book detail page (`//book_detail`): cover, info and the chapter list of a book from the
 * backend (DetailUtils.getBookDetail), with lock and free marks; Read opens the reader at the last
 * chapter read (or the first), the title bar's collect button adds the book to the bookshelf.
 */
class ComicDetailActivity : BaseLifecycleActivity(), BookSource2, TrackNode {

    /**
     * Assigned in initViews; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appBarLayout: AppBarLayout
    lateinit var viewPager: ViewPager2
    /**
     * Cancelled in onDestroy so no animation outlives the page.
     */
    var headerAnimator: ValueAnimator? = null
    var headerShown = false

    // Search params of a page opened from search (SearchParamsParser), passed on to the reader.
    var resultType: String? = null
    var querySource: String? = null
    /**
     * A non-null query marks the reader params as coming from search (query != null in bind).
     */
    var query: String? = null

    /**
     * Empty when neither the cell nor the extra supplies an id; loadDetail then fetches nothing.
     */
    private var bookId = ""
    /**
     * Starts at 18, then the intent extra, then a positive value from the backend in bind.
     */
    private var ageGate = 18
    private var bookCell: BookCell? = null
    private val chapterListAdapter = ChapterListAdapter()
    private val readHistory = ReadHistoryTracker()
    private val disposables = CompositeDisposable()
    private var firstChapterId: String? = null
    private var commentView: CommentView? = null

    override fun getLayoutId() = R.layout.activity_comic_detail

    override fun initArguments() {
        // The serialized cell's book is preferred, the "book_id" extra is the fallback.
        bookCell = intent.getSerializableExtra("book_info") as? BookCell
        bookId = bookCell?.book?.id ?: intent.getStringExtra("book_id").orEmpty()
        // Reading through get and toString parses the extra whether stored as an Int or a String,
        // so 16 and "16" both give 16; anything unparsable keeps 18.
        ageGate = intent.extras?.get("book_age_gate")?.toString()?.toIntOrNull() ?: 18
        intent.getStringExtra("search_params")?.let { runSafely(normalLogic = SearchParamsParser(it, this)) }
    }

    override fun initViews() {
        appBarLayout = findViewById(R.id.detailAppBar)
        viewPager = findViewById(R.id.detailViewPager)
        viewPager.adapter = chapterListAdapter
        findViewById<DetailTitleBar>(R.id.detailTitleBar).apply {
            setupViews()
            registerListener()
            bindBook(bookCell)
        }
        // A book update reported by the free-tips view reloads the whole detail.
        findViewById<BookFreeTipsView>(R.id.detailFreeTips).setBookUpdateCallback { loadDetail() }
        // The comment service's view shows the book's hot comments under its info; a tap opens
        // the book's comment list.
        commentView = ServiceLocator.getService("Lcom/business/comment/service/ICommentService;", CommentSourceFactory::class.java)
            ?.createCommentView(this)?.apply {
                setOnItemClick { openCommentList() }
                // Without the comment service commentView stays null, and loadDetail then skips
                // the hot-comment request.
                findViewById<FrameLayout>(R.id.detailCommentContainer).addView(this as View)
            }
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.detailReadBtn).setOnClickListener { openReaderAtLastRead() }
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            val range = appBarLayout.totalScrollRange
            // 0 when fully expanded and 1 when collapsed, e.g. offset -150 of a 300 range gives
            // 0.5; a zero range stays at 0 to avoid dividing by zero.
            val progress = if (range > 0) -offset.toFloat() / range else 0f
            findViewById<DetailTitleBar>(R.id.detailTitleBar).updateTitleAlpha(progress, 0.5f)
        })
        appBarLayout.addOnOffsetChangedListener(chapterListAdapter.getEpisodeSection())
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The item view type doubles as the tab id passed to setCurrentTab, matching the 1
                // or 2 chosen in bindTabs.
                chapterListAdapter.setCurrentTab(chapterListAdapter.getItemViewType(position))
                // Keeps the tab strip in step with swipes.
                findViewById<TabLayout>(R.id.detailTabLayout).getTabAt(position)?.select()
            }
        })
        // Posting defers the fade-in to a later main-thread pass, after this setup finishes.
        findViewById<View>(R.id.detailHeader).post(FadeInRunnable(findViewById(R.id.detailHeader), this))
        // Reported before loading, so the visit counts even when the load fails.
        DetailTracker.reportGoDetail(this)
        loadDetail()
    }

    private fun loadDetail() {
        if (bookId.isBlank()) return
        // fromCallable defers the cache lookup until subscription, so it also runs on the IO
        // thread.
        val readInfo = Observable.fromCallable { ReadInfoCache.getOrFetchReadInfo(bookId) }
        val detail = DetailUtils.getBookDetail(bookId, DetailUtils.getBothDirection(), 0)
        // zip emits only after both sources succeed; an error in either one shows the
        // network-error toast instead of binding.
        disposables.add(Observable.zip(readInfo, detail, CombineFunction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bind(it) }, { ToastUtils.showFailedToastText(this, NetworkErrorMessages.getNetworkErrorText(this)) }))
        // Errors here are ignored, leaving the comment view as it was.
        commentView?.let { view ->
            disposables.add(CommentApi.getHotCommentList(GetHotCommentListRequest().apply { bookId = this@ComicDetailActivity.bookId })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showComments(bookId, "book", it.data?.comments.orEmpty()) }, {}))
        }
    }

    private fun openCommentList() {
        Router.buildRoute(this, "//comment_list")
            .withParam("key_book_id", bookId)
            .withParam("key_entrance", "page")
            .open()
    }

    private fun bind(bundle: BookDetailBundle) {
        // Missing data shows the failure toast; missing bookInfo returns silently and keeps the
        // current views.
        val data = bundle.detailResponse.data ?: return ToastUtils.showFailedToastText(this, NetworkErrorMessages.getNetworkErrorText(this))
        val book = data.bookInfo ?: return
        // A fresh cell replaces the one from the intent, so the title bar is bound again below.
        val cell = BookCell().apply { this.book = book }
        bookCell = cell
        ageGate = if (book.ageGate > 0) book.ageGate else ageGate
        // Merged before resolveChapterId at the end of bind, so the Read button text sees this
        // book's history.
        readHistory.mergeReadHistory(cell, false)
        bindHeader(book, cell)
        findViewById<DetailTitleBar>(R.id.detailTitleBar).bindBook(cell)

        val episodes = DetailUtils.buildChapterInfos(data.itemData, data.itemList.orEmpty())
        val volumes = DetailUtils.buildChapterInfos(data.volumeData, data.volumeList.orEmpty())
        // Fallback chapter for Read when no history exists; null when there are no episodes.
        firstChapterId = episodes.firstOrNull()?.itemDetail?.itemInfo?.itemId
        // Both sections get the same reader params, so a chapter opened from either tab carries
        // the search and hot-list values.
        listOf(chapterListAdapter.getEpisodeSection(), chapterListAdapter.getVolumeSection()).forEach {
            it.setReaderParams(ageGate, book.genre?.value ?: 0, 0, querySource, -1, null, query, resultType,
                getHotScore(), getHotList(), null, bookId, query != null, null, null, null, false, false)
        }
        chapterListAdapter.setTitles(DetailUtils.getStatusText(cell), null)
        chapterListAdapter.bindData(bundle.readInfo, cell, episodes, volumes)
        bindTabs(episodes, volumes)
        findViewById<BookFreeTipsView>(R.id.detailFreeTips).updatePayStatus(book, episodes, 1)
        val lastRead = readHistory.resolveChapterId()
        findViewById<TextView>(R.id.detailReadBtn).setText(
            if (lastRead.isNullOrEmpty()) R.string.detail_read_text else R.string.detail_continue_read_text)
    }

    private fun bindHeader(book: ApiBookInfo, cell: BookCell) {
        findViewById<ComicAsyncImageView>(R.id.detailCover).setUrl(book.thumbUrl)
        findViewById<BookPayMarkView>(R.id.detailBookPayMark).updateMark(book.finalPayStatus, book.bookPromotionInfo)
        findViewById<TextView>(R.id.detailBookName).text = book.name
        findViewById<TextView>(R.id.detailBookInfo).text =
            listOfNotNull(book.author, DetailUtils.getStatusText(cell)).joinToString(" · ")
        findViewById<TextView>(R.id.detailBookAbstract).text = book.mAbstract
    }

    private fun bindTabs(episodes: List<ChapterInfo>, volumes: List<ChapterInfo>) {
        val tabLayout = findViewById<TabLayout>(R.id.detailTabLayout)
        // Clearing first keeps a reload from adding duplicate tabs.
        tabLayout.removeAllTabs()
        if (episodes.isNotEmpty()) tabLayout.addTab(tabLayout.newTab().setText(R.string.detail_tab_episodes_text))
        if (volumes.isNotEmpty()) tabLayout.addTab(tabLayout.newTab().setText(R.string.detail_tab_volumes_text))
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            tab.view.setOnClickListener(TabClickListener(tab, this))
        }
        // 1 selects episodes; with none, 2 selects volumes.
        chapterListAdapter.setCurrentTab(if (episodes.isNotEmpty()) 1 else 2)
    }

    private fun openReaderAtLastRead() {
        reportClickPageElement("read")
        // The click is reported before this check, so it counts even when neither a history
        // chapter nor a first chapter exists and nothing opens.
        val chapterId = readHistory.resolveChapterId() ?: firstChapterId ?: return
        // An unknown genre, or no cell at all, opens the comic reader.
        openReader(
            isComic = bookCell?.book?.genre?.let { it == MediaBookGenre.COMIC } ?: true,
            activity = this,
            bookId = bookId,
            groupType = null,
            chapterId = chapterId,
            startChapter = false,
            ageGate = ageGate,
            resultType = resultType,
            source = querySource,
            query = query,
            hotScore = getHotScore(),
            hotList = getHotList()
        )
    }

    fun reportClickPageElement(element: String) {
        DetailTracker.reportPageElementClick(this, element, bookCell?.book?.genre?.value, bookCell != null)
    }

    fun getHotScore(): String? = intent.getStringExtra("hot_score")

    fun getHotList(): String? = intent.getStringExtra("hot_list")

    override fun getReaderType() = ScreenType.DETAIL

    override fun getBookId() = bookId

    /**
     * The fixed keys go in first; the event_params filler runs after them.
     */
    override fun onTrack(params: TrackParams) {
        params.put("book_id", bookId)
        params.put("page_name", "page")
        intent.getStringExtra("event_params")?.let { runSafely(normalLogic = TrackParamsFiller(it, params)) }
    }

    override fun onDestroy() {
        // Disposing stops pending requests, so neither bind nor the toast runs on a destroyed
        // activity.
        disposables.dispose()
        headerAnimator?.cancel()
        findViewById<DetailTitleBar>(R.id.detailTitleBar).release()
        super.onDestroy()
    }
}
