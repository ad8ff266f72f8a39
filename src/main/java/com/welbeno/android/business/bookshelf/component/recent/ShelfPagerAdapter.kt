/*
 * Supplies the recent-reading pages of the bookshelf to a ViewPager2. There are three genre pages
 * when the view model reports the region as supported, otherwise one. Each page is a new
 * RecentGenreFragment whose arguments carry the genre value and the page position, and which
 * shares the host fragment's scroll listener.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.business.bookshelf.component.AbsShelfChannelFragment
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.model.MediaBookGenre

/**
 * 书架各genre页的Pager适配器
 *
 * @param shelfFragment     书架Fragment
 * @param shelfViewModel    书架ViewModel
 */
class ShelfPagerAdapter(
    private val shelfFragment: AbsShelfChannelFragment,
    private val shelfViewModel: ShelfViewModel
) : FragmentStateAdapter(shelfFragment) {

    override fun createFragment(position: Int): Fragment {
        return createGenreFragment(position)
    }

    override fun getItemCount(): Int {
        // With a single page only position 0 is requested, so only the OTHER genre page is shown.
        return if (shelfViewModel.regionSupported) 3 else 1
    }

    /**
     * 创建分genre的fragment
     *
     * position 0: 其他
     * position 1: 漫画
     * 其余: 小说
     */
    fun createGenreFragment(position: Int): RecentGenreFragment {
        return RecentGenreFragment().apply {
            // Positions run from 0 to 2 here, and anything above 1 maps to NOVEL.
            arguments = Bundle().apply {
                putInt(
                    "book_genre",
                    when (position) {
                        0 -> MediaBookGenre.OTHER.value
                        1 -> MediaBookGenre.COMIC.value
                        else -> MediaBookGenre.NOVEL.value
                    }
                )
                putInt("position", position)
            }
            // The listener is assigned on the instance rather than stored in the arguments Bundle.
            scrollListener = shelfFragment.scrollListener
        }
    }

}
