/*
 * Supplies one GenresFeedFragment per CategoryItem to a ViewPager2 hosted by a Fragment. Each
 * fragment's arguments carry the cell id, the category's id and starlingKey, and the column count.
 * Created fragments are kept by position.
 */
package com.welbeno.android.business.feed.genres.category

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.model.CategoryItem

/**
 * DimensionName页适配器
 */
internal class CategoryFeedPagerAdapter(
  private val host: Fragment,
  private val cellId: String,
  private val categories: List<CategoryItem>,
  private val column: Int
) : FragmentStateAdapter(host) {

  private val fragments = SparseArray<GenresFeedFragment>()

  override fun getItemCount(): Int {
    return categories.size
  }

  override fun createFragment(position: Int): Fragment {
    // A fragment already made for this position is handed back as is, so its arguments are not
    // built again.
    fragments[position]?.apply { return this }

    val args = Bundle().apply {
      putString("cell_id", cellId)
      with(categories[position]) {
        putString("category_id", id)
        putString("category_name", starlingKey)
      }
      putInt("genre_feed_column", column)
    }

    return GenresFeedFragment().apply {
      arguments = args
      fragments.put(position, this)
    }
  }
}
