/*
 * Shows favourite books in a three-column grid. onCreate builds the adapter, passing this fragment
 * as its tracker. refreshGenre observes the shared book cache; on each change it rebuilds the
 * adapter's rows, switches the empty view and reports whether there are books. Sort choices arrive
 * through a listener registered on ShelfFavorFragment in onCreate and removed in onDestroy.
 */
package com.welbeno.android.business.bookshelf.component.favor

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.bookshelf.component.AbsSubGenreFragment
import com.welbeno.android.business.bookshelf.component.SelectableBookAdapter
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode

class FavorGenreFragment : AbsSubGenreFragment(), TrackNode {
    private lateinit var genreAdapter: FavorGenreAdapter
    /**
     * The span of 3 matches the GridLayoutManager below and the adapter's first-row check.
     */
    private var itemDecoration = GridSpacingItemDecoration(3, spacingSmall, spacingMedium)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        genreAdapter = FavorGenreAdapter(this, viewModel)
        // The listener is registered through ShelfFavorFragment rather than an instance, so onDestroy()
        // must remove it again.
        ShelfFavorFragment.addSortListener(sortListener)
    }

    /**
     * Falls back to OTHER when no display type is set, which makes the adapter show every cached
     * book.
     */
    override fun getTabPosition(): Int = viewModel?.favorDisplayType?.value ?: MediaBookGenre.OTHER.value
    override fun getPageName(): String = BookshelfTracker.getGenreTabName(getTabPosition())

    override fun initView(contentView: View) {
        super.initView(contentView)
        requireView().findViewById<ExtendRecyclerView>(R.id.shelfGenreRecyclerView).addItemDecoration(itemDecoration)
    }

    override fun updateSelectionState() {
        viewModel?.selectedCount?.setValue(viewModel?.bookshelfBooks?.size)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    override fun refreshGenre() {
        // Tied to this fragment's lifecycle. It fires with the current value when started and
        // again after each setValue on the cache, including changes made from other screens.
        FavorGenreAdapter.getCachedBooks().observe(this, Observer {
            genreAdapter?.submitData()
            // Checked after submitData, which refills the adapter's rows before it returns.
            val empty = genreAdapter.itemCount == 0
            if (empty) {
                requireView().findViewById<RelativeLayout>(R.id.shelfEmptyView).setVisible()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.shelfEmptyView).setGone()
            }
            viewModel?.hasBooks?.setValue(!empty)
        })
    }

    override fun getAdapter(): SelectableBookAdapter<*> {
        return genreAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        ShelfFavorFragment.removeSortListener(sortListener)
    }

    /**
     * Property initializers run at construction, so this listener already exists when onCreate
     * registers it. A choice re-sorts the adapter's current rows.
     */
    private val sortListener = object : FavorSelectCallback {
        override fun onSelected(sort: Int) {
            genreAdapter.sortBooks(sort)
        }
    }
}
