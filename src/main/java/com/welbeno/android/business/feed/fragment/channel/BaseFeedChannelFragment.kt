/*
 * Hosts one tab of a home feed: a two-column staggered list whose cells come from a first-page
 * request and then grow through offset-based load-more requests. `fetchFeedData` fetches a page,
 * and `applyFeedData` rebuilds `feedItems` from it, picking out the single endless section whose
 * cell drives paging. `submitListData` then pushes the list to the adapter. Scrolling near the end
 * calls `loadMoreData`, which appends book cells using `nextOffset`. One shared
 * `requestDisposable` is used by both requests and by the scroll listener to tell whether a
 * request is in flight. `commonLayout` switches between loading, error and content states, and the
 * swipe-refresh header, login changes and `onResume` all re-run the first-page fetch.
 */
package com.welbeno.android.business.feed.fragment.channel

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bytedance.apm.trace.scroll.ScrollTracer
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.LoginService
import com.welbeno.android.business.feed.adapters.FeedAdapter
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.expose.ItemVisibilityListener
import com.welbeno.android.business.feed.expose.ExposureManager
import com.welbeno.android.business.feed.expose.FeedItemExposeHelper
import com.welbeno.android.business.feed.lifecycle.FeedChannelLifecycleObserver
import com.welbeno.android.business.feed.pullrefresh.SuperSwipeRefreshLayout
import com.welbeno.android.business.feed.viewholder.ParallaxViewHolder
import com.welbeno.android.business.feed.widget.FeedRefreshHelper
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.FeedCells
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.stats.Countable
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.BookTabInfo
import com.welbeno.android.model.BottomTabType
import com.welbeno.android.model.CategoryItem
import com.welbeno.android.model.CellChangeData
import com.welbeno.android.model.CellStyleType
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.GetBookMallSinglePageResponse
import com.welbeno.android.model.GetCellChangeResponse
import com.welbeno.android.model.NovelShowType
import com.dorteria.android.common.view.NetworkErrorTips
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.trackEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import my.maya.android.sdk.service_seek.ServiceLocator

import java.io.Serializable
import java.util.ArrayList

/**
 * Base fragment for feed channels; subclasses react through the open hooks `onCellDataChanged`,
 * `onFeedLoaded`, `onOffsetChanged` and `shouldShowBanner`, and take part in event tracking as a
 * `TrackNode`.
 */
abstract class BaseFeedChannelFragment : BaseFragment(), TrackNode {

    /**
     * Assigned in `initRefreshLayout`; `onInvisible` checks `isInitialized` because it can run
     * before the view exists.
     */
    protected lateinit var feedSwipeRefreshLayout: SuperSwipeRefreshLayout

    companion object

    /**
     * Created in `initRecyclerView`; after each successful load-more, an exposure check is posted
     * to it.
     */
    private var exposureTracker: FeedItemExposeHelper? = null

    //feed 流无限滚动
    private var feedCell: GroupCell? = null

    /**
     * Position of `feedCell` inside `feedItems`, or 0 when it is absent; it is handed to
     * `adapter.setPosition` before every full list submission.
     */
    private var cellIndex = 0

    /**
     * Paging cursor from the server: reset to 0 on every `applyFeedData`, taken from the endless
     * section's cell, then replaced by each load-more response.
     */
    private var nextOffset = 0

    /**
     * Its id is sent with every load-more request.
     */
    private var category: CategoryItem? = null

    /**
     * Created lazily on the first scroll-state change when a tab title exists; it runs while the
     * list moves and stops when it goes idle.
     */
    private var pageTrace: ScrollTracer? = null

    /**
     * Time of the last error toast; with `toastIntervalMillis` it throttles toasts, e.g. a toast
     * at 10000 ms and a new error at 14000 ms gives 4000 < 6000, so no toast.
     */
    private var lastToastTime: Long = 0

    //限制toast出现的时间间隔
    private var toastIntervalMillis: Long = 6 * 1000L

    /**
     * Built in `initRecyclerView` around the recycler view, and only when that view has a
     * `ViewGroup` parent and the activity is attached.
     */
    lateinit var commonLayout: LoadingLayout

    /**
     * Serializable so it can be passed in the arguments bundle under "feed_channel_params".
     */
    class FeedChannelParams : Serializable {

        var homeTab: HomeTab? = null

        var topTabName = ""

        var tabTitle: String? = null

        /**
         * Sent as is to both the first-page and the load-more requests; -1 marks it as unset.
         */
        var tabType: Short = -1
    }

    /**
     * Tracking events bubble up to the host activity when that activity is itself a `TrackNode`.
     */
    override fun getSourceNode(): TrackNode? = activity as? TrackNode

    override fun onTrack(params: TrackParams) {
        // Adds the top tab name only when the key has no value yet, so a value set earlier in the
        // chain is kept.
        params.putIfNull("top_tab_name", channelParams.topTabName)
    }

    protected lateinit var recyclerView: ExtendRecyclerView

    /**
     * Set by `loginListener` and consumed by the next `onResume`, which then re-fetches the first
     * page.
     */
    private var pendingRefresh = false

    /**
     * Shared by first-page and load-more requests; null or disposed means no request is in flight.
     */
    private var requestDisposable: Disposable? = null

    private var footerView: View? = null

    /**
     * Any login visibility change marks a refresh as pending; the listener is registered in
     * `onPostLoad` and removed in `onDestroy`.
     */
    private val loginListener: VisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean, isForeground: Boolean) {
            pendingRefresh = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the default params are kept; a missing or wrongly typed entry is
        // replaced by fresh defaults.
        arguments?.let {
            channelParams = it.getSerializable("feed_channel_params") as? FeedChannelParams
                ?: FeedChannelParams()
        }
    }

    override fun getLayoutId() = R.layout.layout_feed_base_channel_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both views are assigned here; later callbacks such as `onResume` and `fetchFeedData` use
        // them as `lateinit` properties.
        initRefreshLayout(view)

        initRecyclerView(view)
    }

    private fun initRefreshLayout(rootView: View) {
        feedSwipeRefreshLayout = rootView.findViewById(R.id.feed_pull_refresh_layout)
        // Pull-to-refresh runs a full first-page fetch with `refresh` and `fromHeaderButton` true,
        // so error toasts may show and refresh start/finish events are tracked.
        feedSwipeRefreshLayout.setOnRefreshListener(object : SuperSwipeRefreshLayout.RefreshListener {
            override fun onRefresh() {
                fetchFeedData(true, true)
                FeedRefreshHelper.notifyRefresh()
            }
        })
        // Forwards the header offset both to the subclass hook and to the shared `ExposureManager`
        // listener.
        feedSwipeRefreshLayout.setOnTopAndBottomOffsetUpdateListener(object : SuperSwipeRefreshLayout.OffsetUpdateListener {
            override fun onOffsetChanged(offsetY: Int, isBottom: Boolean) {
                onOffsetChanged(offsetY)
                ExposureManager.getOffsetListener().onOffsetChanged(null, offsetY)
            }
        })

    }

    /**
     * Built with the fragment itself, so it outlives view recreation; `onPostLoad` re-submits the
     * cached `feedItems` to it.
     */
    private val adapter = FeedAdapter(this)

    private var channelParams = FeedChannelParams()

    /**
     * Master copy of the displayed cells: rebuilt by `applyFeedData` and appended to by
     * `loadMoreData`.
     */
    private val feedItems: MutableList<BaseFeedCell> = ArrayList()

    /**
     * Gates load-more in `onScrolled` and decides the footer's visibility.
     */
    private var hasMore = true

    private fun initRecyclerView(rootView: View) {
        val context = rootView.context
        recyclerView = rootView.findViewById(R.id.feed_channel_recyclerview)
        recyclerView.run {
            // Two columns; this gap strategy lets the manager move items between spans to close
            // gaps.
            this@run.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            }
            this@run.adapter = this@BaseFeedChannelFragment.adapter
            this@run.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is StaggeredGridLayoutManager) {
                        val lastItemIndex =
                            layoutManager.findLastVisibleItemPositions(null)[0]
                        // Prefetch threshold based on the first span's last visible position: with
                        // 40 items, reaching position 34 gives 34 + 6 >= 40, so the next page is
                        // requested.
                        if (hasMore && lastItemIndex + 6 >= this@BaseFeedChannelFragment.adapter.itemCount) {
                            loadMoreData()
                        }
                        val firstItemIndex =
                            layoutManager.findFirstVisibleItemPositions(null)[0]
                        // Walks the visible children and refreshes every parallax holder so its
                        // effect follows the scroll.
                        val finalIndexCount = lastItemIndex - firstItemIndex + 1
                        for (i in 0 until finalIndexCount) {
                            val view = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                            if (view is ParallaxViewHolder<*>) {
                                view.refreshParallax()
                            }
                        }
                    }
                    // `!= false` treats both null and disposed as idle, so `refreshHomeTab` is
                    // called only while no request is running.
                    if (requestDisposable?.isDisposed != false) {
                        val homeTab = channelParams.homeTab
                        if (homeTab != null) {
                            FeedRefreshHelper.refreshHomeTab(homeTab)
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Scroll tracing only happens when the tab has a title, which is used as the
                    // tracer's name.
                    channelParams.tabTitle?.let {
                        if (pageTrace == null) {
                            pageTrace = ScrollTracer(it)
                        }

                        // State 0 is `SCROLL_STATE_IDLE`; dragging or settling starts the trace,
                        // idle stops it.
                        if (newState != 0) {
                            pageTrace?.start()
                        } else {
                            pageTrace?.stop()
                        }
                    }
                }
            })
            this@run.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    // Views without staggered layout params get no offsets at all.
                    val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                        ?: return

                    // Converts dp to px with rounding; at density 2.0, 16 dp gives (32 +
                    // 0.5).toInt() = 32 px and 8 dp gives 16 px. The left column gets 32/16, the
                    // right 16/32, so outer margins and the centre gutter are both 32 px.
                    if (!layoutParams.isFullSpan) {
                        when (layoutParams.spanIndex) {
                            0 -> {
                                outRect.left = (16 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                                outRect.right = (8 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                            }

                            1 -> {
                                outRect.left = (8 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                                outRect.right = (16 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                            }
                        }
                        outRect.bottom = (16 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                    } else {
                        // Full-span cells get 16 dp below them, except the last adapter item,
                        // which gets 8 dp.
                        val position = parent.getChildAdapterPosition(view)
                        if (position < this@BaseFeedChannelFragment.adapter.itemCount - 1) {
                            outRect.bottom = (16 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                        } else {
                            outRect.bottom = (8 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
                        }
                    }
                }
            })
            this@run.overScrollMode = View.OVER_SCROLL_NEVER
            (parent as? ViewGroup)?.let { recyclerParent ->
                val context = activity ?: return
                // The error view's click shows loading again and retries the first-page fetch with
                // default flags.
                commonLayout = CommonLayoutBuilder()
                    .setContext(context)
                    .setContentView(this@run)
                    .setErrorClickListener {
                        commonLayout.showLoading()
                        fetchFeedData()
                    }
                    .build()
                    .apply {
                        setBackgroundColor(this@BaseFeedChannelFragment.resources.getColor(R.color.color_L1))
                        setErrorText(
                            this@BaseFeedChannelFragment.resources.getString(R.string.network_timeout_text)
                        )
                        setErrorImage(NetworkErrorTips.errorImage(context))
                    }
                // Added to the recycler view's parent and left in the loading state until the
                // first submission or error.
                recyclerParent.addView(commonLayout)
                commonLayout.showLoading()
            }
        }

        // When an item becomes visible, feed holders at that layout position are told through
        // `onItemViewBound`.
        exposureTracker = FeedItemExposeHelper(recyclerView, object : ItemVisibilityListener {
            override fun onItemVisibilityChanged(visible: Boolean, position: Int) {
                if (visible) {
                    val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
                    if (viewHolder != null && viewHolder is AbsFeedItemVH<*>) {
                        viewHolder.onItemViewBound()
                    }
                }
            }
        })

        // Inflated with the root as parent only for layout params; it is attached through
        // `addFooterView` below.
        val footer =
            LayoutInflater.from(context).inflate(R.layout.layout_feed_footer, rootView as ViewGroup, false)

        footer.findViewById<TextView>(R.id.footerText).setSansSemiBoldText()

        this.footerView = footer
        // hasMore starts true, so a first-time footer is hidden until paging ends.
        updateFooter()

        recyclerView.addFooterView(footer)

        // Bound to the view lifecycle, so the observer goes away with the view rather than with
        // the fragment.
        viewLifecycleOwner.lifecycle.addObserver(
            FeedChannelLifecycleObserver(
                recyclerView
            )
        )
    }

    /**
     * Runs once lazy loading triggers; it fetches when nothing is cached, otherwise it re-renders
     * `feedItems`, e.g. after the view was recreated.
     */
    override fun onPostLoad() {
        super.onPostLoad()
        ServiceLocator.getService(
            "Lcom/welbeno/android/ILoginService;",
            LoginService::class.java
        )
            .addVisibilityListener(this.loginListener)

        if (feedItems.isEmpty()) fetchFeedData() else submitListData(
            feedItems,
            false
        )
    }

    /**
     * Only fills `feedItems` and the paging state (`refresh` is false); nothing is shown until
     * `onPostLoad` submits them.
     */
    override fun setDefaultData(defaultDatas: Any) {
        applyFeedData(defaultDatas, false)
    }

    /** The footer shows only once paging has ended. */
    private fun updateFooter() {
        if (!hasMore) {
            footerView?.setVisible()
        } else {
            footerView?.setGone()
        }
    }

    /**
     * Rebuilds `feedItems` from a cell list. Banners and other types keep their order, while the
     * endless section's header (unless PARALLAX) and books are appended last. E.g. [banner B, grid
     * G, endless U] gives [B, G, U, books of U], so `cellIndex` = 2. Input that is not a list
     * leaves `feedItems` uncleared but still re-filtered and re-indexed.
     */
    private fun applyFeedData(datas: Any?, refresh: Boolean, shouldTrack: Boolean = false) {
        nextOffset = 0
        var currentCellViewData: CellViewData? = null
        if (datas is List<*>) {
            feedItems.clear()
            feedCell = null
            cellIndex = 0
            val groupCells = ArrayList<BaseFeedCell>()
            datas.forEach outer@{ cell ->
                if (cell !is CellViewData) return@outer
                // Entries that are not `CellViewData` are skipped by the `return@outer` above.
                when (cell.showType) {
                    NovelShowType.COMIC_BANNER -> {
                        // A banner is listed only when the subclass allows banners and it has
                        // pictures, but its data is still passed to `onCellDataChanged`.
                        if (shouldShowBanner() && !cell.pictures.isNullOrEmpty()) {
                            feedItems.add(FeedCells.buildCell(cell))
                        }
                        currentCellViewData = cell
                    }
                    NovelShowType.COMIC_DOUBLE_UNLIMITED, NovelShowType.COMIC_UNLIMITED -> {
                        if (!cell.books.isNullOrEmpty()) {
                            feedCell = FeedCells.buildCell(cell, 1001)
                            // The server's flag wins; when it is absent, the previous `hasMore` is
                            // kept.
                            hasMore = feedCell?.cellViewData?.hasMore
                                ?: hasMore
                            // A PARALLAX endless cell contributes only its books, so `cellIndex`
                            // later falls back to 0.
                            if (feedCell?.cellViewData?.cellStyleType != CellStyleType.PARALLAX) {
                                groupCells.add(feedCell!!)
                            }
                            groupCells.addAll(FeedCells.buildBookCells(cell))
                        }
                        // Taken even when the section has no books and so adds no cells.
                        nextOffset = cell.nextOffset
                    }
                    else -> {
                        feedItems.add(FeedCells.buildCell(cell))
                    }
                }
            }
            // If several endless sections arrive, `feedCell` ends as the last one that has books,
            // while books from each of them are appended.
            feedItems.addAll(groupCells)
        }
        FeedCells.filterCells(feedItems)

        FeedCells.assignIndices(feedItems)

        // Without an endless section there is nothing to page, so load-more and the footer follow
        // that.
        if (feedCell == null) {
            hasMore = false
        }
        updateFooter()

        cellIndex = if (feedItems.contains(feedCell as? BaseFeedCell)) {
            feedItems.indexOf(feedCell as? BaseFeedCell)
        } else 0

        // Receives the last banner's data, or null when the list had no banner.
        this.onCellDataChanged(currentCellViewData)

        // `shouldTrack` is forwarded as the `refresh` flag, which controls whether an empty result
        // may toast.
        if (refresh) {
            submitListData(feedItems, false, shouldTrack)
        }
    }

    open fun onCellDataChanged(cellViewData: CellViewData?) {

    }

    /**
     * |refresh| 是否是下拉刷新动作打开的toast
     * */
    private fun submitListData(
        list: List<BaseFeedCell>,
        append: Boolean,
        refresh: Boolean = false
    ) {
        // Pull-to-refresh is re-enabled unless the `isVisible` extension reports the view with id
        // `banner` as visible.
        if (!view?.findViewById<View>(R.id.banner).isVisible) {
            feedSwipeRefreshLayout.isEnabled = true
        }
        // An empty list shows the load error as a network-available failure.
        if (list.isEmpty()) {
            showLoadError(refresh, true)
        } else {
            commonLayout.showContent()
            // The position must be set before `updateData` so the adapter has it when it binds the
            // new list.
            adapter.setPosition(cellIndex)
            adapter.updateData(list.toMutableList<Countable>(), append)
            onFeedLoaded()
        }
    }

    /**Feed 流加载结束*/
    open fun onFeedLoaded() {

    }

    /**
     * Picks the text by network state, toasts only for refresh-driven failures outside the
     * throttle window, and swaps to the error page only while loading is shown, so visible content
     * survives a failed request.
     */
    private fun showLoadError(refresh: Boolean, isNetworkAvailable: Boolean) {
        val errorTxt: String = if (isNetworkAvailable) {
            resources.getString(R.string.feed_foryou_network_timeout_text)
        } else {
            NetworkErrorTips.errorText(BaseApplication.getInstance())
        }
        if (refresh && System.currentTimeMillis() - lastToastTime > toastIntervalMillis) {
            activity?.also {
                ToastUtils.showFailedToastText(it, errorTxt)
            }
            lastToastTime = System.currentTimeMillis()
        }
        if (commonLayout.isLoadingShown()) {
            commonLayout.setErrorText(networkTimeoutTxt())
            commonLayout.showError()
        }
    }

    private fun networkTimeoutTxt(): String = resources.getString(R.string.network_timeout_text)

    /**
     * Subclasses return false to drop banner cells from the feed.
     */
    open fun shouldShowBanner(): Boolean {
        return true
    }

    /**是否需要懒加载 默认需要*/
    override fun shouldLazyLoad(): Boolean {
        return true
    }

    override fun initView(contentView: View) {
    }

    /**
     * Forces the refresh spinner off when the tab is hidden; the check avoids touching the
     * `lateinit` before the view exists.
     */
    override fun onInvisible() {
        super.onInvisible()
        if (::feedSwipeRefreshLayout.isInitialized) {
            feedSwipeRefreshLayout.setRefreshingForce(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Either a due global refresh or a login change since the last resume triggers a
        // first-page fetch.
        if (FeedRefreshHelper.isRefreshDue() || pendingRefresh) {
            pendingRefresh = false
            FeedRefreshHelper.notifyRefresh()
            fetchFeedData()
        }
        // Requests a fresh layout pass of the list on every resume.
        recyclerView.requestLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.getService(
            "Lcom/welbeno/android/ILoginService;",
            LoginService::class.java
        )
            .removeVisibilityListener(this.loginListener)
    }

    override fun getPageName(): String? = channelParams.topTabName

    protected fun getHomeTab(): HomeTab? {
        return channelParams.homeTab
    }

    open fun onOffsetChanged(offset: Int) {

    }

    //从服务端获取数据
    private fun fetchFeedData(refresh: Boolean = false, fromHeaderButton: Boolean = false) {

        val networkAvailableBefore = NetworkUtils.isNetworkAvailable(context)

        if (!networkAvailableBefore) {
            commonLayout.post {
                showLoadError(refresh, false)
            }
            feedSwipeRefreshLayout.isRefreshing = false
            return
        }

        requestDisposable?.dispose()

        val beginTime = System.currentTimeMillis()

        if (fromHeaderButton) {
            trackEvent("refresh_start")
        }

        // Only the Comic and Novel home tabs map to a bottom tab type; any other tab sends null.
        val tabType = when (channelParams.homeTab) {
            HomeTab.Comic -> BottomTabType.COMIC
            HomeTab.Novel -> BottomTabType.NOVEL
            else -> null
        }

        // Reports the endpoint, the response code, and the cell count to the statistics helper,
        // with a "refresh" label when triggered from the header.
        requestDisposable = FeedApi.fetchBookMallSinglePage(tabType, channelParams.tabType)
            .apiRequestStatistic(
                "/comic/bookmall/single/tab/v1/",
                { response: GetBookMallSinglePageResponse -> response.code },
                "home_feed_tab",
                if (fromHeaderButton) "refresh" else null,
                { response: GetBookMallSinglePageResponse -> response.data?.cells?.size ?: 0 }
            )
            .map { response: GetBookMallSinglePageResponse -> response.data }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Stops the spinner after both success and failure.
                feedSwipeRefreshLayout.setRefreshingForce(false)
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ tabInfo: BookTabInfo ->
                if (fromHeaderButton) {
                    trackEvent("refresh_finish") { trackParams ->
                        trackParams.put(
                            "time",
                            System.currentTimeMillis() - beginTime
                        )
                    }
                }
                // An empty or null cell list counts as a failure instead of clearing the feed.
                if (!tabInfo.cells.isNullOrEmpty()) {
                    applyFeedData(tabInfo.cells, true, refresh)
                } else {
                    showLoadError(refresh, true)
                }

            }, { _: Throwable ->
                showLoadError(refresh, true)
            })
    }

    /**
     * Appends one page of up to 10 books. Offline it reports an error with toast throttling; if
     * any request is running it returns, so overlapping scroll events start at most one.
     */
    private fun loadMoreData() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            commonLayout.post {
                showLoadError(true, false)
            }
            feedSwipeRefreshLayout.isRefreshing = false
            return
        }
        requestDisposable?.let {
            if (!it.isDisposed) {
                return
            }
        }

        channelParams.homeTab?.let { homeTab ->
            FeedRefreshHelper.loadMoreHomeTab(homeTab)
        }

        val beginTime = System.currentTimeMillis()
        trackEvent("load_more_start") { trackParams ->
            trackParams.put("req_book_cnt", 10)
        }
        // Pages the endless section by its id, the category id, a page size of 10 and the current
        // `nextOffset`.
        requestDisposable =
            FeedApi.fetchCellChange(
                channelParams.tabType,
                feedCell?.cellViewData?.id,
                category?.id,
                10,
                nextOffset
            ).apiRequestStatistic(
                "/comic/bookmall/cell/change/v1/",
                { response: GetCellChangeResponse -> response.code },
                "home_feed_tab",
                "load_more",
                { response: GetCellChangeResponse -> FeedCells.buildBookCells(response.data.cell).size }
            )
                .map { response: GetCellChangeResponse -> response.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs on success and failure, updating the home tab once the load ends.
                    channelParams.homeTab?.let { homeTab ->
                        FeedRefreshHelper.selectHomeTab(
                            homeTab
                        )
                    }
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ cellChangeData: CellChangeData ->

                    hasMore = cellChangeData.cell.hasMore
                    // Paging state is updated before the emptiness check, so an empty last page
                    // still hides further loading and shows the footer.
                    updateFooter()
                    nextOffset = cellChangeData.cell.nextOffset
                    // An empty page shows the load error; under the rules of `showLoadError` it
                    // can only toast, since the loading view is no longer up.
                    FeedCells.buildBookCells(cellChangeData.cell).let { bookCells ->
                        if (bookCells.isEmpty()) {
                            showLoadError(true, true)
                        } else {
                            this.feedItems.addAll(bookCells)
                            // `updateData` is called with `append` true, so only the new cells are
                            // added to the adapter; `feedItems` gets the same cells to keep both
                            // lists in step.
                            adapter.updateData(bookCells.toMutableList<Countable>(), true)
                            // Posted so the exposure check runs after the appended items are laid
                            // out.
                            recyclerView.post {
                                exposureTracker?.checkExposure()
                            }
                            trackEvent("load_more_finish") { trackParams ->
                                trackParams.put("req_book_cnt", 10)
                                trackParams.put("get_book_cnt", bookCells.size)
                                trackParams.put(
                                    "book_list",
                                    bookCells.map { groupCell ->
                                        val cell = groupCell as BookCell
                                        cell.book?.id
                                    }
                                )
                                // Elapsed time covers the whole load-more, from just before the
                                // request to its successful result.
                                trackParams.put("time", System.currentTimeMillis() - beginTime)
                            }
                        }
                    }

                }, { _: Throwable ->
                    showLoadError(true, true)
                })
    }
}
