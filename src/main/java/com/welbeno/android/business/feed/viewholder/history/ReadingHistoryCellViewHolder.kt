/*
 * Shows a feed group cell as a titled, horizontally scrolling row of book cards built from the
 * cell's book list. onBindPayloads copies the group's bookDataList into the shared items list and
 * refreshes the inner adapter. The adapter binds each BookCell to a SingleBookCellViewHolder and
 * passes this holder as the card's tracking parent. Card events therefore pick up the module_name
 * and top_tab_name that onTrack builds here. onItemViewBound reports a module show once per
 * GroupCell, using the cell's own hasShow flag.
 */
package com.welbeno.android.business.feed.viewholder.history

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.widget.FeedCellTitleView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.alvabex.lib.track.TrackParams

class ReadingHistoryCellViewHolder(itemView: View) : AbsFeedItemVH<GroupCell>(itemView) {

    private val context = itemView.context
    /**
     * Holds the last bound group. onBindPayloads compares against it to skip rebinding, and
     * onTrack and onItemViewBound read it.
     */
    private var currentCell: GroupCell? = null
    private val titleView = itemView.findViewById<FeedCellTitleView>(R.id.cellTitleView)
    private val recyclerView =
        itemView.findViewById<ExtendRecyclerView>(R.id.feed_reading_history_cell_recyclerview)
    private val layoutManager: LinearLayoutManager =
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    /**
     * Backing list shared by the adapter and the item decoration. Only onBindPayloads changes it.
     */
    private val items: MutableList<BookCell> = mutableListOf()

    private var adapter: RecyclerView.Adapter<SingleBookCellViewHolder> = object : RecyclerView.Adapter<SingleBookCellViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleBookCellViewHolder {
            return SingleBookCellViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_layout_feed_reading_history_cell_single_book,
                        parent,
                        false
                    )
            )
        }

        override fun onBindViewHolder(holder: SingleBookCellViewHolder, position: Int) {
            // Passes this outer holder as the card's track node, so each book event also carries
            // this module's parameters.
            holder.bind(items[position], position, this@ReadingHistoryCellViewHolder)
        }

        override fun onViewAttachedToWindow(holder: SingleBookCellViewHolder) {
            super.onViewAttachedToWindow(holder)
            // Runs on every attach, but trackShow limits each non-null BookCell to one show event
            // through its hasShow flag.
            holder.trackShow()
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first card gets channel padding on the left, the last card gets it on the
                // right, and every other card gets an 8 dp gap on the right. With a single item
                // the 0 branch wins, so its right offset is the 8 dp gap.
                when (parent.getChildAdapterPosition(view)) {
                    0 -> {
                        outRect.left = context.resources.getDimensionPixelSize(
                            R.dimen.feed_channel_fragment_left_right_padding
                        )
                        // Converts dp to pixels with rounding. For example, at density 2.75 this
                        // is 8 * 2.75 + 0.5 = 22.5, which truncates to 22 px.
                        outRect.right =
                            (8 * BaseApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()
                    }
                    items.size - 1 -> {
                        outRect.right = context.resources.getDimensionPixelSize(
                            R.dimen.feed_channel_fragment_left_right_padding
                        )
                    }
                    else -> {
                        outRect.right =
                            (8 * BaseApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt() // 8 dp gap
                    }
                }
            }
        })
        titleView.setOnTitleClickListener(null)
    }

    override fun onBindPayloads(cell: GroupCell?, payloads: List<Any>?) {
        super.onBindPayloads(cell, payloads)
        // Uses equality, so binding the same cell again keeps the scroll position and skips a full
        // adapter refresh.
        if (currentCell == cell) return
        currentCell = cell
        val list = currentCell?.bookDataList
        // A null list leaves the previous title and cards on screen, even though currentCell has
        // already been replaced.
        if (list != null) {
            titleView.bindCell(cell)
            items.clear()
            // Resets to the first card before refilling, so a new group never opens mid-scroll.
            recyclerView.scrollToPosition(0)
            items.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onTrack(params: TrackParams) {
        // The tab name comes from the source node's own parameters
        val sourceParams = TrackParams()
        getSourceNode()?.onTrack(sourceParams)
        val topTabName = sourceParams.params["top_tab_name"] as? String
        // Joins tab name, English name and id with "+" and then turns spaces into underscores. For
        // example, "Top Picks", "Reading History" and 5 give "Top_Picks+Reading_History+5". A null
        // part becomes the text "null".
        params.put("module_name", (topTabName+"+"+currentCell?.cellViewData?.englishName+"+"+currentCell?.cellViewData?.id).replace(" ","_"))
        params.put("top_tab_name", topTabName)
    }


    override fun onItemViewBound() {
        super.onItemViewBound()
        val current = currentCell
        // The flag lives on the cell model rather than the holder, so recycling or rebinding the
        // row does not report the module again.
        if(current!=null && !current.hasShow){
            FeedTrackReporter.reportModuleShow(this)
            current.hasShow = true
        }
    }

    override fun getSubScene(): String {
        return "feed_history"
    }

    /**
     * Image-load tracking is off for this row itself. The per-card holders answer it for their
     * covers.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return false
    }

    override fun getGenre(url2Load: String): Int {
        return -1
    }

    override fun getBookType(url2Load: String): Int {
        return -1
    }
}
