/*
 * Feeds a ViewPager2 with one ranking fragment per cell. updateCells replaces the cell list and
 * notifies the pager, and getItemCount follows that list. createFragment builds a fragment per
 * position and caches it in fragments, and cellId must be assigned before any page is created.
 */
package com.welbeno.android.business.feed.rank.category

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.common.utility.Logger
import com.welbeno.android.model.CellViewData

class GenresChannelAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    companion object {
        private var TAG = "GenresChannelAdapter"
    }

    lateinit var cellId: String

    private val cells = mutableListOf<CellViewData>()

    val fragments = mutableMapOf<Int, RankingChannelFragment>()

    fun updateCells(data: List<CellViewData>) {
        cells.clear()
        cells.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = cells.size

    override fun createFragment(position: Int): Fragment {
        Logger.d(TAG, "create fragment for position: $position")
        // A fragment already stored for this position is returned as is, so its fields are set
        // only the first time.
        fragments[position]?.let {
            return it
        }
        val fragment = RankingChannelFragment()
        val cell = cells[position]
        fragment.scrollOffset = position
        fragment.categoryId = cellId
        fragment.subpageId = cell.id
        fragment.gender = cell.englishName
        fragment.rankSubpage = cell.nameStarlingKey
        fragments[position] = fragment
        return fragment
    }

}
