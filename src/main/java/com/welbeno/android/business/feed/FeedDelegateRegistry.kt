/*
 * Holds one app-wide list of feed cell delegates and the set of view types they cover. On first
 * access, init fills the list and then copies each delegate's view type into a set.
 * isRegisteredType answers from that set, and FilterFeedInterceptor uses it to drop cells that no
 * delegate can draw. getDelegates gives the AdapterDelegatesManager base this same mutable list.
 */
package com.welbeno.android.business.feed

import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.feed.adapters.ComicCardDelegate
import com.welbeno.android.business.feed.adapters.GenresDelegate
import com.welbeno.android.business.feed.adapters.Recommend2R3CCellDelegate
import com.welbeno.android.business.feed.adapters.RecommendCellDelegate
import com.welbeno.android.business.feed.adapters.RankingCellDelegate
import com.welbeno.android.business.feed.adapters.RankingCellV2Delegate
import com.welbeno.android.business.feed.adapters.ReadingHistoryCellDelegate
import com.welbeno.android.business.feed.adapters.SimpleBannerCellDelegate
import com.welbeno.android.business.feed.adapters.SimpleBannerDelegate
import com.welbeno.android.business.feed.adapters.UnlimitedCellDoubleLineDelegate
import com.welbeno.android.business.feed.adapters.UnlimitedCellSingleLineNoParallaxDelegate
import com.welbeno.android.business.feed.adapters.UnlimitedCellTitleDelegate
import com.welbeno.android.common.app2.Marker
import com.welbeno.android.common.adapter.AdapterDelegate
import com.welbeno.android.common.adapter.AdapterDelegatesManager
import com.welbeno.android.common.stats.Countable

object FeedDelegateRegistry : Marker, AdapterDelegatesManager<List<Countable>>() {

    /**
     * Filled once by registerDelegates during init. getDelegates returns this very list, so any
     * change to it also changes what the manager sees.
     */
    private val delegates = mutableListOf<AdapterDelegate<List<Countable>, out RecyclerView.ViewHolder>>()
    /**
     * Kotlin runs property initializers and init blocks in the order they are written, so both
     * collections must stay above init or they would still be null when init uses them.
     */
    private val registeredTypes = mutableSetOf<Int>()

    init {
        registerDelegates()
        // Must run after registerDelegates, or the set would be empty and the filter would drop
        // every cell. The set is a one-time snapshot, so GenresDelegate's brand-dependent type is
        // read only once here.
        registeredTypes.addAll(delegates.map { it.getViewType() })
    }

    override fun getDelegates() = delegates

    @JvmStatic
    fun getInstance(): Marker = this

    /**
     * The type passed in is a cell's getCount() value, as FilterFeedInterceptor calls it.
     */
    fun isRegisteredType(type: Int) = registeredTypes.contains(type)

    private fun registerDelegates() {
        add(RankingCellDelegate())
        add(RankingCellV2Delegate())
        add(ReadingHistoryCellDelegate())
        add(GenresDelegate())
        add(UnlimitedCellTitleDelegate())
        add(RecommendCellDelegate())
        add(UnlimitedCellDoubleLineDelegate())
        add(ComicCardDelegate())
        add(UnlimitedCellSingleLineNoParallaxDelegate())
        add(SimpleBannerCellDelegate())
        add(Recommend2R3CCellDelegate())
        add(SimpleBannerDelegate())
    }

    /**
     * Each delegate reads its own cell type out of the shared list of cells.
     */
    @Suppress("UNCHECKED_CAST")
    private fun add(delegate: AdapterDelegate<*, *>) {
        // Type arguments are erased, so this cast never fails here. A delegate built for another
        // item type would fail only later, when it reads a cell.
        delegates += delegate as AdapterDelegate<List<Countable>, out RecyclerView.ViewHolder>
    }
}
