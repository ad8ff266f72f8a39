/*
 * Shows a feed module as a title bar above a horizontal row of books, fed from a book list owned
 * by this holder through an inner adapter. onBindPayloads loads a new cell's books into that list
 * and refreshes the adapter. Each inner book holder is bound with this holder as its track parent,
 * so onTrack here supplies module_name and top_tab_name to their events. Book impressions fire
 * when a card attaches to the window, and the module show fires once per cell in onItemViewBound.
 */
package com.welbeno.android.business.feed.viewholder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.widget.FeedCellTitleView
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.decoration.ItemDecorations
import com.alvabex.lib.track.TrackParams

/**
 * 推荐模块，横向展示书籍列表
 */
class RecommendCellViewHolder(view: View) : AbsFeedItemVH<GroupCell>(view) {

    /**
     * Last bound cell; onBindPayloads compares against it to skip rebinding, and the title click
     * and tracking read it.
     */
    private var cellItem: GroupCell? = null
    private val context = view.context
    private val titleView = view.findViewById<FeedCellTitleView>(R.id.cellTitleView)
    private val recyclerView = view.findViewById<ExtendRecyclerView>(R.id.feed_recommend_cell_recyclerview)
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    /**
     * Backing list for the adapter; it is cleared and refilled in place, so the adapter always
     * reads its current contents.
     */
    private val bookItems = mutableListOf<BookCell>()
    private val adapter = object : RecyclerView.Adapter<RecommendSingleBookViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendSingleBookViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout_feed_recommend_cell_single_book, parent, false)
            return RecommendSingleBookViewHolder(view)
        }

        override fun onBindViewHolder(bookViewHolder: RecommendSingleBookViewHolder, position: Int) {
            // Passing this holder as the track parent lets each book's events inherit the module
            // fields added in onTrack below.
            bookViewHolder.bind(bookItems[position], position, this@RecommendCellViewHolder)
        }

        override fun onViewAttachedToWindow(bookHolder: RecommendSingleBookViewHolder) {
            super.onViewAttachedToWindow(bookHolder)
            // Reported on attach rather than bind, so it follows what actually scrolls into the
            // window; the book's hasShow flag keeps it to once per book.
            bookHolder.trackImpression()
        }

        override fun getItemCount(): Int {
            return bookItems.size
        }
    }

    /**
     * The module loads no tracked image of its own, so image tracking is off and genre and book
     * type report -1.
     */
    override fun getSubScene() = "feed_recommend"

    override fun getGenre(url2Load: String) = -1

    override fun getBookType(url2Load: String) = -1

    override fun shouldTrack(url2Load: String) = false

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(
            ItemDecorations.ItemDecorationBuilder(context)
                .marginDimen(R.dimen.feed_recommend_cell_single_view_margin)
                .spacing(0)
                .build()
        )
        titleView.setOnTitleClickListener {
            // Navigation needs a non-empty url, but both click reports are sent either way.
            if (cellItem?.cellViewData?.url?.isNotEmpty() == true) {
                Router.buildRoute(context, cellItem?.cellViewData?.url).open()
            }
            FeedTrackReporter.reportFeedElementClick("book")
            FeedTrackReporter.reportModuleClick(this, "more")
        }
    }

    override fun onBindPayloads(w: GroupCell?, p: List<Any>?) {
        super.onBindPayloads(w, p)
        // Rebinding an equal cell returns early, so the row keeps its scroll position and items.
        if (cellItem == w) {
            return
        }
        cellItem = w
        // If the new cell has no book list, it is still remembered but the title and row keep
        // their previous content.
        val bookDatas = w?.bookDataList ?: return
        titleView.bindCell(w)
        bookItems.clear()
        // Jumps back to the first item before refilling, so a recycled row does not open at the
        // previous module's offset.
        recyclerView.scrollToPosition(0)
        bookItems.addAll(bookDatas)
        adapter.notifyDataSetChanged()
    }

    override fun onTrack(params: TrackParams) {
        val fillParams = TrackParams()
        getSourceNode()?.onTrack(fillParams)
        // The source node fills a scratch params object, so only top_tab_name is taken from it
        // into params.
        val topTabName = fillParams.params["top_tab_name"] as? String
        // Example: tab "For You", englishName "Hot Picks" and id 12 give For_You+Hot_Picks+12; a
        // missing part appears as the text null.
        val moduleName = "$topTabName+${cellItem?.cellViewData?.englishName}+${cellItem?.cellViewData?.id}".replace(" ", "_")
        params.put("module_name", moduleName)
        params.put("top_tab_name", topTabName)
    }

    override fun onItemViewBound() {
        super.onItemViewBound()
        cellItem?.let {
            // hasShow lives on the cell, so rebinding a recycled holder to the same cell does not
            // report the show again.
            if (!it.hasShow) {
                FeedTrackReporter.reportModuleShow(this)
                it.hasShow = true
            }
        }
    }
}
