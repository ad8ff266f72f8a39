/*
 * Supplies the favorites pager with one FavorGenreFragment per genre tab. The tab count comes from
 * regionSupported, read on each getItemCount call: three tabs when it is set, otherwise one. Each
 * fragment gets its genre value and position through its arguments bundle and shares the shelf
 * fragment's scrollListener.
 */
package com.welbeno.android.business.bookshelf.component.favor

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.business.bookshelf.component.AbsShelfChannelFragment
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.model.MediaBookGenre

internal class FavorPagerAdapter(
    private val shelfFragment: AbsShelfChannelFragment,
    private val shelfViewModel: ShelfViewModel
) :
    FragmentStateAdapter(shelfFragment) {

    override fun createFragment(position: Int): Fragment {
        return createGenreFragment(position)
    }

    override fun getItemCount(): Int {
        return if (shelfViewModel.regionSupported) {
            3
        } else {
            1
        }
    }

    fun createGenreFragment(position: Int): FavorGenreFragment {
        val bookshelfGenreFragment = FavorGenreFragment()
        val bundle = Bundle()
        // Positions 0, 1 and 2 map to OTHER, COMIC and NOVEL, and any higher position also gets
        // NOVEL. With a single tab, only OTHER is created.
        val genre = when (position) {
            0 -> MediaBookGenre.OTHER.value
            1 -> MediaBookGenre.COMIC.value
            2 -> MediaBookGenre.NOVEL.value
            else -> MediaBookGenre.NOVEL.value
        }
        bundle.putInt("book_genre", genre)
        bundle.putInt("position", position)
        bookshelfGenreFragment.arguments = bundle
        bookshelfGenreFragment.scrollListener = shelfFragment.scrollListener
        return bookshelfGenreFragment
    }
}
