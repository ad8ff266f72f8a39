/*
 * Builds and binds a full-width card item whose layout depends on a parallax setting read through
 * SettingsManager. onCreateViewHolder inflates one of two card layouts and wraps it in the
 * matching holder. Both holders share the UnlimitedCellBaseVH<BookCell> type, so bindItem works
 * the same way for either: it runs the base binding, then hands the cell to the holder.
 */
package com.welbeno.android.business.feed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.news.common.settings.SettingsManager
import com.welbeno.android.busuness.feed.api.FeedItemAdapter
import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.business.feed.settings.IFeedParallaxConfig
import com.welbeno.android.business.feed.viewholder.ComicCardViewHolder
import com.welbeno.android.business.feed.viewholder.ComicCardViewHolder2
import com.welbeno.android.business.feed.viewholder.unlimited.UnlimitedCellBaseVH
import com.welbeno.android.business_feed_feed_impl.R

class ComicCardDelegate : FeedItemAdapter<BaseFeedCell, UnlimitedCellBaseVH<BookCell>>() {

    override fun onCreateViewHolder(parent: ViewGroup): UnlimitedCellBaseVH<BookCell> {
        // The setting is read each time a holder is created, not on bind, so holders built earlier
        // keep the layout that was chosen when they were made.
        val parallaxConfigModel = SettingsManager.obtain(IFeedParallaxConfig::class.java)
            .parallaxConfigModel
        // 按视差配置选择卡片布局
        return if (parallaxConfigModel?.styleType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout_comic_card, parent, false)
            (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.run {
                isFullSpan = true
            }
            ComicCardViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout_comic_card2, parent, false)
            (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.run {
                isFullSpan = true
            }
            ComicCardViewHolder2(view)
        }
    }

    override fun bindItem(
        item: BaseFeedCell,
        holder: UnlimitedCellBaseVH<BookCell>,
        payloads: MutableList<Any>
    ) {
        super.bindItem(item, holder, payloads)
        // A cell that is not a BookCell becomes null here and is still passed to bindData along
        // with the payloads.
        holder.bindData(item as? BookCell, payloads)
    }

    override fun getViewType(): Int {
        return 1011
    }
}
