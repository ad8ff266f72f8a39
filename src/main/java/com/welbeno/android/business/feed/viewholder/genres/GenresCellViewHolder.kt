/*
 * Shows a titled, horizontal row of genre cards for one GroupCell and reports when the row and its
 * cards come into view. The inner adapter reads categories straight from the stored cell, so
 * onBindPayloads must store the cell before notifyDataSetChanged redraws the row. A child-attach
 * listener reports each category's show event once per holder, keyed by the category's hash in
 * visitedKeys. onItemViewBound reports the module show once per cell through the cell's hasShow
 * flag. Each card gets this holder as its source node, and onTrack builds module_name from the top
 * tab name and the cell's English name and id.
 */
package com.welbeno.android.business.feed.viewholder.genres

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.welbeno.android.business.feed.config.FeedConfigFactory
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business.feed.widget.FeedCellTitleView
import com.welbeno.android.busuness.feed.api.AbsFeedItemVH
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.decoration.ItemDecorations
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper

class GenresCellViewHolder(itemView: View) : AbsFeedItemVH<GroupCell>(itemView) {
    private var cellViewData: GroupCell? = null
    private val context = itemView.context
    private val titleView = itemView.findViewById<FeedCellTitleView>(R.id.cellTitleView)
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    private val recyclerView = itemView.findViewById<ExtendRecyclerView>(R.id.feed_genres_cell_recyclerview)

    // Genres whose show event has already been reported
    private val visitedKeys: MutableList<String> = ArrayList()

    private val adapter = object : RecyclerView.Adapter<GenreCardViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GenreCardViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_layout_feed_genres_cell_single_book, parent, false),
                this@GenresCellViewHolder
            )

        override fun getItemCount(): Int {
            // Zero cards while no cell, or a cell without categories, is stored.
            return cellViewData?.cellViewData?.categories?.size ?: 0
        }

        override fun onBindViewHolder(holder: GenreCardViewHolder, position: Int) {
            // A null entry in the list leaves that card unbound.
            cellViewData?.cellViewData?.categories?.get(position)?.let {
                holder.bind(cellViewData?.cellViewData, it)
            }
        }

    }

    init {
        recyclerView.apply {
            layoutManager = this@GenresCellViewHolder.layoutManager
            adapter = this@GenresCellViewHolder.adapter
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            // Turning off nested scrolling keeps this horizontal row out of the outer list's
            // nested scroll handling.
            isNestedScrollingEnabled = false
            addItemDecoration(
                ItemDecorations.ItemDecorationBuilder(context)
                    .setItemSpacing(FeedConfigFactory.getGenresCardConfig().genresItemMargin)
                    .setEdgeSpacing(0)
                    .build()
            )
        }
        recyclerView.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                cellViewData?.cellViewData?.categories?.let {
                    // getChildAdapterPosition gives -1 for a view without an adapter position, and
                    // the index >= 0 check skips it.
                    val index = recyclerView.getChildAdapterPosition(view)
                    if (index >= 0 && index <= it.size) {
                        // visitedKeys is never cleared, so after a rebind this holder does not
                        // report again any category whose hash it has already seen.
                        if (!visitedKeys.contains(it[index].hashCode().toString())) {
                            FeedTrackReporter.reportGenreShow(it[index].starlingKey)
                            visitedKeys.add(it[index].hashCode().toString())
                        }
                    }
                }

            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }

        })
    }

    override fun onBindPayloads(data: GroupCell?, payloads: List<Any>?) {
        super.onBindPayloads(data, payloads)
        // Stored before notifyDataSetChanged so the adapter counts and binds the new categories.
        cellViewData = data
        data?.cellViewData?.let { cellViewData ->
            titleView.bindCell(data)
            adapter.notifyDataSetChanged()
            // The title click opens the genre list for the whole cell, with no category_id, and
            // reports a "more" module click.
            titleView.setOnTitleClickListener {
                ReferrerHelper.setReferrer(this@GenresCellViewHolder)
                Router.buildRoute(context, "//genres")
                    .withParam("cell_id", cellViewData.id)
                    .withParam("title", cellViewData.name)
                    .withParam("dimension_id", cellViewData.dimID)
                    .open()
                FeedTrackReporter.reportFeedElementClick("book")
                FeedTrackReporter.reportModuleClick(this, "more")
            }
        }
    }

    override fun onItemViewBound() {
        super.onItemViewBound()
        // The flag lives on the cell data, so a cell reports its module show once even if several
        // holders bind it; a null cell reports nothing.
        if (cellViewData?.hasShow == false) {
            FeedTrackReporter.reportModuleShow(this)
            cellViewData?.hasShow = true
        }
    }

    override fun onTrack(params: TrackParams) {
        val topParams = TrackParams()
        getSourceNode()?.onTrack(topParams)
        // Example: top tab "For You", English name "Top Genres" and id 12 give
        // "For_You+Top_Genres+12". A missing or non-string piece appears as "null".
        params.put("module_name", "${topParams.params["top_tab_name"] as? String}+${cellViewData?.cellViewData?.englishName}+${cellViewData?.cellViewData?.id}".replace(" ", "_"))
        params.putIfNull("genre_name", cellViewData?.cellViewData?.nameStarlingKey)
    }

    /**
     * The row itself loads no image, so no image load is tracked for it.
     */
    override fun shouldTrack(url2Load: String) = false

    override fun getGenre(url2Load: String) = -1

    override fun getBookType(url2Load: String) = -1

    override fun getSubScene() = "feed_genres"
}
