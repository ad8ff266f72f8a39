/*
 * Backs a ViewPager2 of feed channel pages, one per tab whose list type TabListType recognises.
 * setTabs filters the tabs, gives each one an id from its hashCode and moves the position-keyed
 * fragment cache to match. This keeps getItemId and containsItem consistent for
 * FragmentStateAdapter. createFragment reuses cached fragments and rewrites their arguments on
 * every call.
 */
package com.welbeno.android.business.feed.adapters

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.business.feed.fragment.channel.BaseFeedChannelFragment
import com.welbeno.android.business.feed.fragment.channel.CollapsingBannerFeedChannelFragment
import com.welbeno.android.business.feed.fragment.channel.SimpleFeedChannelFragment
import com.welbeno.android.business.homepage.animation.HomeTab
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.model.BookTabInfo
import com.welbeno.android.model.TabListType

class ChannelPagerAdapter(
    fragmentActivity: Fragment,
    private val homeRouter: HomeTab?,
) : FragmentStateAdapter(fragmentActivity) {

    private val tabs: MutableList<BookTabInfo> = mutableListOf()
    /**
     * Kept in the same index order as tabs. Two tabs with equal hashCodes share one id.
     */
    private var tabIds: MutableList<Long> = mutableListOf()
    private val fragments = SparseArray<BaseFeedChannelFragment>()

    override fun getItemCount(): Int {
        return tabs.size
    }

    fun setTabs(tabs: List<BookTabInfo>) {
        this.tabs.clear()
        this.tabs += tabs.filter { isValidTab(it.listType) }
        // Copied before clearing, because remapFragments needs each old position's id to find
        // where a cached fragment now belongs.
        val oldIds = tabIds.toList()
        this.tabIds.clear()
        tabIds.addAll(this.tabs.map { it.hashCode().toLong() })
        remapFragments(oldIds)
        notifyDataSetChanged()
    }

    private fun remapFragments(oldIds: List<Long>) {
        val old = fragments.clone()
        fragments.clear()
        for (i in 0 until old.size()) {
            // Example: old ids [A, B, C], with a fragment cached at key 2 (C), and new ids [C, A].
            // C is at index 0, so the fragment moves to 0. A key past the old ids is skipped, and
            // a tab no longer present (index -1) is dropped.
            val newPosition = tabIds.indexOf(oldIds.getOrNull(old.keyAt(i)) ?: continue)
            if (newPosition >= 0) fragments.put(newPosition, old.valueAt(i))
        }
    }

    private fun isValidTab(type: TabListType?): Boolean {
        // A null type, or a value TabListType cannot find, makes the tab invalid and filters it
        // out.
        return TabListType.findByValue(type?.value ?: return false) != null
    }

    override fun getItemId(position: Int): Long {
        // Must produce the same values as tabIds, since containsItem checks ids against that list.
        return tabs[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return tabIds.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        val tabInfo = tabs[position]
        // The cache is keyed by position; setTabs moves each cached fragment to its tab's new
        // position and drops those whose tab is gone.
        val cached = fragments[position]
        val fragment = if (cached != null) {
            // A cached fragment gets the tab's cells even when they are empty. A new fragment gets
            // them only when non-empty.
            cached.setDefaultData(tabInfo.cells)
            cached
        } else {
            val newFragment = if (AppBrand.isSimpleStyle()) {
                SimpleFeedChannelFragment()
            } else {
                CollapsingBannerFeedChannelFragment()
            }
            if (tabInfo.cells.isNotEmpty()) {
                newFragment.setDefaultData(tabInfo.cells)
            }
            newFragment
        }
        fragment.apply {
            arguments = Bundle().apply {
                val params = BaseFeedChannelFragment.FeedChannelParams().apply {
                    topTabName = tabInfo.topTabName
                    tabTitle = tabInfo.tabTitle
                    tabType = tabInfo.tabType
                    homeTab = homeRouter
                }
                putSerializable("feed_channel_params", params)
            }
        }.also {
            fragments.put(position, it)
        }
        return fragment
    }

    fun getFragmentAt(position: Int): BaseFeedChannelFragment? {
        // The bound is the tab count; SparseArray returns null for unset keys.
        return if (position in 0 until tabs.size) {
            fragments[position]
        } else null
    }

    /**
     * Returns the first tab whose tabType as Int matches, or -1 if none does.
     */
    fun findTabPosition(tabType: Int): Int {
        tabs.forEachIndexed { index, tabInfo ->
            if (tabInfo.tabType.toInt() == tabType) {
                return index
            }
        }
        return -1
    }
}
