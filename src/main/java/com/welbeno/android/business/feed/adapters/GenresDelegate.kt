/*
 * Delegate for the genres row. It picks its view type by AppBrand style, inflates a cell that
 * spans the full width and binds a GroupCell together with any payloads.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welbeno.android.business.feed.viewholder.genres.GenresCellViewHolder
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.model.NovelShowType

class GenresDelegate : FeedItemAdapter<GroupCell, GenresCellViewHolder>() {

    /**
     * Evaluated on each call. FeedDelegateRegistry records the result once, when it initialises.
     */
    override fun getViewType(): Int =  if (AppBrand.isSimpleStyle()) {
            NovelShowType.COMIC_CATEGORY.value
        } else {
            NovelShowType.COMIC_DIMENSION.value
        }

    override fun onCreateViewHolder(parent: ViewGroup): GenresCellViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_feed_genres_cell, parent, false)
        (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            // Makes the cell span every column under StaggeredGridLayoutManager. Layout params of
            // other layout managers are left unchanged.
            it.isFullSpan = true
        }
        return GenresCellViewHolder(view)
    }

    override fun bindItem(item: GroupCell, holder: GenresCellViewHolder, payloads: MutableList<Any>) {
        // The base bindItem runs before the holder is bound.
        super.bindItem(item, holder, payloads)
        // A cell that is not a GroupCell is bound as null.
        holder.bindData(item as? GroupCell, payloads)
    }
}
