/*
 * Renders a feed group cell made of a title bar and a fixed, non-scrolling three-column grid of
 * book tiles. onBindPayloads copies only complete rows of the group's books into items and
 * refreshes the inner adapter. The adapter creates Recommend2R3CBookVH holders and passes this
 * cell as their parent track node, so book events pick up the module_name and top_tab_name built
 * in onTrack. Clicking the title routes to the group's URL when one is set, and the module show
 * event goes out at most once per GroupCell through onItemViewBound.
 */
package com.welbeno.android.business.feed.viewholder.recommend2r3c

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.bytedance.router.Router
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.widget.FeedCellTitleView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.decoration.GridSpaceItemDecoration
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.alvabex.lib.track.TrackParams
import kotlin.math.roundToInt

class Recommend2R3CCellVH(itemView: View) : AbsFeedItemVH<GroupCell>(itemView) {

    /**
     * Compared with == in onBindPayloads to skip rebinding the same group.
     */
    private var cellData: GroupCell? = null

    private val columnCount = 3
    private val context: Context = itemView.context
    private val titleView: FeedCellTitleView = itemView.findViewById(R.id.cellTitleView)
    private val recyclerView: ExtendRecyclerView =
        itemView.findViewById(R.id.feed_recommend_cell_recyclerview)
    private val layoutManager = GridLayoutManager(itemView.context, columnCount)
    /**
     * Backing list for the inner adapter; it is cleared and refilled as a whole on each new group,
     * never edited in place.
     */
    private val items = mutableListOf<BookCell>()

    private val adapter = object :
        RecyclerView.Adapter<Recommend2R3CBookVH>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): Recommend2R3CBookVH {
            return createBookViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(
            holder: Recommend2R3CBookVH,
            position: Int
        ) {
            val item = items[position]
            // Passing this cell as parent makes every book event run this cell's onTrack for
            // module fields.
            holder.bindCell(item, position, this@Recommend2R3CCellVH)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        // Runs showCellImpression for each holder attached to the window; show_book still goes out
        // only once per BookCell because that method checks hasShow.
        override fun onViewAttachedToWindow(holder: Recommend2R3CBookVH) {
            super.onViewAttachedToWindow(holder)
            holder.showCellImpression()
        }

        private fun createBookViewHolder(parent: ViewGroup, viewType: Int): Recommend2R3CBookVH {
            val inflate = LayoutInflater.from(parent.context).inflate(
                R.layout.item_layout_feed_recommend_cell_2r3c_book,
                parent, false
            )
            return Recommend2R3CBookVH(
                inflate
            )
        }
    }

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The grid never scrolls on its own; with nested scrolling off, scroll gestures are left
        // to the outer feed.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.isNestedScrollingEnabled = false
        val topSpace: Float = n.a(itemView.context, 14f)
        val bottomSpace: Float = n.a(itemView.context, 16f)
        // Uses the same columnCount as the layout manager, so the spacing lines up with the three
        // columns.
        val itemDecoration = GridSpaceItemDecoration(columnCount, topSpace.roundToInt(), bottomSpace.roundToInt())
        itemDecoration.setIncludeEdge(false)
        recyclerView.addItemDecoration(itemDecoration)
        // Routing needs a non-empty URL, but both click reports are sent whether or not a route
        // opened.
        titleView.setOnTitleClickListener {
            if (!cellData?.cellViewData?.url.isNullOrEmpty()) {
                //跳转
                val routeBuilder = Router.buildRoute(context, cellData?.cellViewData?.url)
                routeBuilder.open()
            }
            FeedTrackReporter.reportFeedElementClick("book")
            //模块点击
            FeedTrackReporter.reportModuleClick(
                this@Recommend2R3CCellVH,
                "more"
            )
        }
    }

    override fun onBindPayloads(data: GroupCell?, payloads: List<Any>?) {
        super.onBindPayloads(data, payloads)
        // An equal group returns early, leaving items and the title as they are.
        if (cellData == data) {
            return
        }
        cellData = data
        if (data != null) {
            // When bookDataList is null, the title is not rebound and the previous books stay
            // in the grid.
            data.bookDataList?.apply {
                titleView.bindCell(data)
                // only complete rows are shown
                val itemCount = columnCount * (size / columnCount)
                items.clear()
                items.addAll(this.subList(0, itemCount))
                // The whole grid rebinds, because the list was replaced rather than edited.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onTrack(params: TrackParams) {
        // A fresh TrackParams is filled by getParentNode() and only top_tab_name is read back from
        // it. If getParentNode() is null, tabName is null.
        val trackParams = TrackParams()
        getParentNode()?.onTrack(trackParams)
        val tabName = trackParams.params["top_tab_name"] as? String
        // With tab "For You", englishName "Top Picks" and id 12 this gives "For_You+Top_Picks+12";
        // any null part shows up as the text "null".
        val moduleName =
            "$tabName+${cellData?.cellViewData?.englishName}+${cellData?.cellViewData?.id}".replace(
                " ",
                "_"
            )
        params.put("module_name", moduleName)
        params.put("top_tab_name", tabName)
    }

    /**
     * Sends the module show once per GroupCell; a null cellData makes the check false, so nothing
     * is sent.
     */
    override fun onItemViewBound() {
        super.onItemViewBound()
        if (cellData?.hasShow == false) {
            FeedTrackReporter.reportModuleShow(this)
            cellData?.hasShow = true
        }
    }

    /**
     * The group cell loads no tracked image of its own, so it always answers false or -1.
     */
    override fun shouldTrack(url2Load: String): Boolean = false
    override fun getGenre(url2Load: String): Int = -1
    override fun getBookType(url2Load: String): Int = -1
    override fun getSubScene(): String = "feed_recommend"

}
