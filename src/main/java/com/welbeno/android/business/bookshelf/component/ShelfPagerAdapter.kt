/*
 * Serves the two shelf pages to a ViewPager2: position 0 creates the favor fragment and any other
 * position creates the recent fragment.
 */
package com.welbeno.android.business.bookshelf.component

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.business.bookshelf.component.favor.ShelfFavorFragment
import com.welbeno.android.business.bookshelf.component.recent.ShelfRecentFragment
import com.welbeno.android.listener.ValueMapper

/**
 * 内容适配
 */
class ShelfPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment), ValueMapper {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                ShelfFavorFragment()
            }
            else -> {
                ShelfRecentFragment()
            }
        }
    }

    /**
     * Maps an outside value to a page index; for example, 2 gives 1, the recent page, and any
     * value other than 1 or 2 gives null.
     */
    override fun mapValue(value: Int): Int? {
        return when (value) {
            1 -> 0
            2 -> 1
            else -> null
        }
    }


    override fun getItemCount(): Int {
        return 2
    }
}
