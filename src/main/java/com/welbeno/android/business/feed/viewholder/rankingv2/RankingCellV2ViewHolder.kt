/*
 * Shows a feed card that groups several ranking sub-lists behind a row of tabs, each rendered as a
 * horizontally scrolling three-row book grid. Binding a GroupCell splits its sub-cells into
 * per-tab GroupCells and renders the first tab from the bound data. Any other tab is fetched
 * through CellChangeRequester the first time it is selected. Each tab's load status is kept in
 * RankingStatusStore, and only the selected tab's status drives the LoadingLayout and the height
 * of the shared root frame. Exposure and click events are sent through FeedTrackReporter as the
 * card and its items become visible.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.viewholder.rankingv2.RankingStateContract.LoadStatus
import com.welbeno.android.business.feed.widget.FeedCellTitleView
import com.welbeno.android.business.feed.widget.FeedSnapHelper
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.slidingtablayout.OnTabSelectListener
import com.welbeno.android.common.ui.slidingtablayout.SimpleSlidingTabLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.GetCellChangeResponse
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.TrackParams
import io.reactivex.disposables.Disposable
import kotlin.math.min
import com.alvabex.lib.track.utils.ReferrerHelper

/**
 * Wraps the grid page in a LoadingLayout placed inside commonRoot; the loading, empty and error
 * views share that root with the list, so the root's height is managed by hand to keep the card
 * from jumping between states.
 */
class RankingCellV2ViewHolder(itemView: View) : AbsFeedItemVH<GroupCell>(itemView),
    OnTabSelectListener {

    private val context = itemView.context

    private val titleView = itemView.findViewById<FeedCellTitleView>(R.id.cellTitleView)
    private val tabLayout = itemView.findViewById<SimpleSlidingTabLayout>(R.id.rankingCardTab)
    private lateinit var commonLayout: LoadingLayout
    private val commonRoot = itemView.findViewById<FrameLayout>(R.id.ranking_common_root)
    private val rankingPage = itemView.findViewById<View>(R.id.ranking_page)
    private val bookList = itemView.findViewById<RecyclerView>(R.id.rankingBooList)
    /**
     * Last measured height of the book grid, or 0 before the first content layout; later loading,
     * empty and error states reuse it so they take the list's size.
     */
    var listHeight: Int = 0
    private var loadState: LoadStatus = LoadStatus.INIT
    private val bookAdapter by lazy {
        RankingCardAdapter(this)
    }
    private val fetcher by lazy { CellChangeRequester() }
    private val tabState by lazy { RankingStatusStore() }
    private val cells: MutableList<GroupCell> = mutableListOf()
    /**
     * 272dp converted to pixels and rounded to nearest, e.g. density 3.0 gives 272 * 3 + 0.5 =
     * 816.5, truncated to 816; used as the root height until the list has been measured.
     */
    private val cellHeight: Int = (272 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
    private var disposable: Disposable? = null
    private var currentCellId: String? = null
    private var currentCell: GroupCell? = null
    private var selectedIndex = 0

    init {
        initLoadingLayout()
        initBookList()
    }

    override fun getSubScene(): String {
        return "feed_ranking"
    }

    override fun shouldTrack(url2Load: String): Boolean {
        return false
    }

    override fun onItemViewBound() {
        super.onItemViewBound()
        currentCell?.let {
            if (!it.hasShow) {
                FeedTrackReporter.reportModuleShow(this)
                it.hasShow = true
            }
        }
    }

    override fun getGenre(url2Load: String): Int {
        return -1
    }

    override fun getBookType(url2Load: String): Int {
        return -1
    }

    private fun initLoadingLayout() {
        commonLayout = CommonLayoutBuilder()
            .setContext(context)
            .setContentView(rankingPage)
            .setEmptyText("loadmore_loading.json")
            .setNetErrorHint(context.resources.getString(R.string.P_netwrong))
            .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(context))
            .setHint(context.resources.getString(R.string.ranking_empty))
            .setBackgroundColor(context.resources.getColor(R.color.color_F6F6F6))
            .setErrorClickListener {
                // Retry only refetches the selected tab, and only once the bound data has produced
                // at least one sub-cell.
                if (cells.isNotEmpty()) {
                    fetchCells(selectedIndex, currentCellId, cells[selectedIndex].cellViewData?.id)
                }
            }
            .build()
        commonLayout.clipChildren = false
        // The loading image is 40dp for the variant brand and 32dp otherwise, with the same
        // round-to-nearest pixel conversion.
        commonLayout.setLoadingImageSize((if (AppBrand.isVariantBrand()) (40 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        else (32 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()))
        commonLayout.setErrorImageVisible(false)
        commonLayout.setEmptyImageVisible(false)
        commonLayout.setErrorTextMargins((40 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt(), 0, (40 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt(), 0)
        commonLayout.setEmptyTextMargins((40 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt(), 0, (40 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt(), 0)
        // Pins the root to the default height before any data arrives, so the first loading view
        // has a fixed size.
        applyRootHeight(cellHeight)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        (commonRoot as? ViewGroup)?.addView(commonLayout, params)
    }

    private fun initBookList() {
        bookList.run {
            adapter = bookAdapter
            // A horizontal GridLayoutManager with span count 3 lays items out in three rows that
            // fill column by column; this is why applyState trims the item count to a multiple of
            // 3.
            layoutManager = GridLayoutManager(itemView.context, 3, LinearLayoutManager.HORIZONTAL, false).apply {
                isItemPrefetchEnabled = false
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            FeedSnapHelper().attachToRecyclerView(this)
            addItemDecoration(RankingItemDecoration())
        }
        // A ViewTreeObserver scroll listener fires for scrolling anywhere in the window, including
        // the outer feed, so tracking also runs as the card itself scrolls into view.
        bookList.viewTreeObserver.addOnScrollChangedListener {
            trackVisibleItems()
        }
    }

    private fun trackVisibleItems() {
        if (cells.isEmpty()) {
            // 没有设置 cell
            return
        }

        // The selected tab's show event is sent once per sub-cell, and only while some part of the
        // card is on screen; the hasShow flag blocks repeats.
        if (!cells[selectedIndex].hasShow && itemView.getGlobalVisibleRect(Rect())) {
            FeedTrackReporter.reportRankingGenderShow(cells[selectedIndex].cellViewData?.englishName)
            cells[selectedIndex].hasShow = true
        }

        val layoutManager = (bookList.layoutManager as? GridLayoutManager) ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // No attached children or an inconsistent range means nothing is laid out yet, so no item
        // exposures are reported.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION || firstVisibleItemPosition > lastVisibleItemPosition) {
            return
        }
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val view = layoutManager.findViewByPosition(i)
            if (view != null && view.getGlobalVisibleRect(Rect())) {
                (bookList.findViewHolderForLayoutPosition(i) as? RankingCardViewHolder)?.trackBookShow()
            }
        }
    }

    public override fun onBindPayloads(data: GroupCell?, payloads: List<Any>?) {
        super.onBindPayloads(data, payloads)
        // Rebinding the same cell keeps the current tab, list and per-tab statuses.
        if (currentCell == data) {
            return
        }
        currentCell = data
        // Any unfinished request from the previous cell is disposed before the tabs are rebuilt. A
        // null disposable is skipped by the safe call.
        if (disposable == null || disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        // With no data or no sub-cells, the existing tabs and list stay as they are, although
        // currentCell already refers to the new data.
        val groupCellViewData = data?.cellViewData ?: return
        val subCells = groupCellViewData.subCells ?: return
        if (subCells.isEmpty()) {
            return
        }
        cells.clear()
        subCells.forEach { subCellViewData ->
            GroupCell(subCellViewData).also {
                // Each tab's GroupCell inherits the parent's cellIndex.
                it.cellIndex = (data.cellIndex)
                cells.add(it)
            }
        }
        selectedIndex = 0
        // Clearing statuses leaves every tab except the first without a status of its own; the
        // first is marked NORMAL below from data already in the payload, and the rest are fetched
        // on first selection.
        tabState.clearStatuses()

        titleView.bindCell(data)

        val titles = cells.map { it.cellViewData?.name }
        // A single sub-list needs no tab bar.
        if (titles.size < 2) {
            tabLayout.visibility = View.GONE
        } else {
            tabLayout.run {
                visibility = View.VISIBLE
                setTypefaces(TypefaceManager.getBoldTypeface(), TypefaceManager.getBoldTypeface())
                setTitles(titles)
                setCurrentTab(selectedIndex, false)
                // Posted so that isScrollable is read after the tabs are laid out. Scrollable tabs
                // use natural widths with 8dp margins, and tabs that fit use equal widths with 4dp
                // margins.
                post {
                    if (isScrollable) {
                        setTabSpaceEqual(false)
                        setTabMargin((8 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt())
                    } else {
                        setTabSpaceEqual(true)
                        setTabMargin((4 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt())
                    }

                    populateTabs()
                }
                setOnTabSelectListener(this@RankingCellV2ViewHolder)
            }
        }

        currentCellId = data.cellViewData?.id
        bookAdapter.setCategoryName(currentCellId)
        setLoadState(selectedIndex, LoadStatus.NORMAL)
        // The title opens the full ranking page for this group with the selected tab's id as the
        // category, and records the click.
        titleView.setOnTitleClickListener {
            val categoryId = cells[selectedIndex].cellViewData?.id
            ReferrerHelper.setReferrer(this)
            Router.buildRoute(itemView.context, "//ranking")
                .withParam("cell_id", groupCellViewData.id)
                .withParam("category_id", categoryId)
                .withParam("title", groupCellViewData.name)
                .open()
            FeedTrackReporter.reportFeedElementClick("book")
            FeedTrackReporter.reportModuleClick(this, "more")
            FeedTrackReporter.reportRankingGenderClick(cells[selectedIndex].cellViewData?.englishName)
        }
    }

    /**
     * Asks the parent node to fill a scratch TrackParams only to read its top_tab_name.
     * module_name joins that name, the group's englishName and id with "+" and replaces spaces,
     * e.g. "Home", "Top Books", "12" give "Home+Top_Books+12". A null part is written as "null" by
     * string concatenation.
     */
    override fun onTrack(params: TrackParams) {
        if (cells.isEmpty()) {
            return
        }
        val params1 = TrackParams()
        getParentNode()?.onTrack(params1)
        val topTabName = params1.params.get("top_tab_name") as? String
        params.put("module_name", (topTabName + "+" + currentCell?.cellViewData?.englishName + "+" + currentCell?.cellViewData?.id).replace(" ", "_"))
        params.put("top_tab_name", topTabName)
        params.put("gender", cells[selectedIndex].cellViewData?.englishName)
        params.put("rank_subpage", cells[selectedIndex].cellViewData?.nameStarlingKey)
    }

    /**
     * Without a LifecycleOwner activity this returns before the status changes, so the tab keeps
     * its previous status. The request asks for maxShowNum items, or 18 when it is absent.
     */
    private fun fetchCells(tabIndex: Int, parentCellId: String?, cellId: String?) {
        val owner = ActivityUtils.getActivity(itemView) as? LifecycleOwner ?: return
        setLoadState(tabIndex, LoadStatus.LOADING)
        disposable = fetcher.requestCellChange(
            owner,
            parentCellId,
            cellId,
            currentCell?.cellViewData?.maxShowNum ?: 18,
            object : ActionCallback<GetCellChangeResponse> {

                // The result counts only if it contains the requested sub-cell. That sub-cell
                // replaces the tab's GroupCell, and any other result marks the tab EMPTY.
                override fun accept(result: GetCellChangeResponse) {
                    if (result.data?.cell?.subCells?.any { it.id == cellId } == true) {
                        result.data?.cell?.subCells?.forEach { subCell ->
                            if (subCell.id == cellId) {
                                cells[tabIndex] = GroupCell(subCell)
                                setLoadState(tabIndex, LoadStatus.NORMAL)
                            }
                        }
                    } else {
                        setLoadState(tabIndex, LoadStatus.EMPTY)
                    }
                }

                // A failed request marks the captured tab as ERROR. Like a success, this changes
                // the screen only if that tab is still selected.
                override fun reset() {
                    setLoadState(tabIndex, LoadStatus.ERROR)
                }

            }
        )
    }

    override fun onTabReselect(position: Int) {
    }

    /**
     * A tab that has never been loaded triggers a fetch. Otherwise its stored status is applied
     * again, and a NORMAL status re-renders from the cached cells without a new request.
     */
    override fun onTabSelect(position: Int) {
        selectedIndex = position
        if (tabState.getStatus(position) == LoadStatus.INIT) {
            val parentCellId = currentCell?.cellViewData?.id
            val cellId = cells[position].cellViewData?.id
            fetchCells(position, parentCellId, cellId)
        } else {
            setLoadState(position, tabState.getStatus(position))
        }
    }

    /**
     * The status is always stored per tab, but the view changes only for the selected tab, so a
     * late response for a tab the user has left is kept for later without changing the screen.
     */
    private fun setLoadState(position: Int, status: LoadStatus) {
        tabState.setStatus(position, status)
        if (position == selectedIndex) {
            applyState(status)
        }
    }

    private fun applyState(status: LoadStatus) {
        // Before showing any state, the root is pinned to the last list height, or to the 272dp
        // default if the list was never measured.
        if (listHeight <= 0) {
            applyRootHeight(cellHeight)
        } else {
            applyRootHeight(listHeight)
        }
        when (status) {
            LoadStatus.INIT -> commonLayout.showLoading()
            LoadStatus.LOADING -> commonLayout.showLoading()
            LoadStatus.EMPTY -> commonLayout.showEmpty()
            LoadStatus.ERROR -> commonLayout.showError()
            LoadStatus.NORMAL -> {
                val data: List<BookCell> = cells[selectedIndex].bookDataList ?: arrayListOf()

                val maxShowNum = currentCell?.cellViewData?.maxShowNum ?: 0
                // A missing or non-positive maxShowNum means no cap on the number of books shown.
                val newSize = if (maxShowNum <= 0) {
                    data.size
                } else {
                    min(maxShowNum, data.size)
                }

                // Rounds down to full columns of three, e.g. 17 books with maxShowNum 18 show 15
                // in 5 columns. Fewer than 3 books are shown as the empty state, while the tab's
                // stored status stays NORMAL.
                val roundedSize = (newSize / 3) * 3
                if (roundedSize < 3) {
                    applyState(LoadStatus.EMPTY)
                } else {
                    bookList.scrollToPosition(0)
                    // WRAP_CONTENT lets the grid decide the root's height while content is
                    // visible.
                    applyRootHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    commonLayout.showContent()
                    // A one-shot pre-draw listener reports exposures once the new items are laid
                    // out. It removes itself first so it runs only for this frame.
                    bookList.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            bookList.viewTreeObserver.removeOnPreDrawListener(this)
                            trackVisibleItems()
                            return true
                        }

                    })
                    bookAdapter.setCellData(cells[selectedIndex].cellViewData)
                    bookAdapter.setItems(data.subList(0, roundedSize))
                    // After layout, the grid's real height is cached in listHeight so later
                    // non-content states can take the same size.
                    bookList.post {
                        if (listHeight != bookList.height) {
                            listHeight = bookList.height
                            applyRootHeight(listHeight)
                        }
                    }
                }
            }
        }
        loadState = status
    }

    /**
     * Layout params are assigned back to the view, which requests a new layout with the changed
     * height.
     */
    private fun applyRootHeight(h: Int) {
        val params = commonRoot.layoutParams
        params.height = h
        commonRoot.layoutParams = params
    }

    companion object
}
