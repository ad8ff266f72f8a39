/*
 * Feeds an activity-owned ViewPager2 with one GenresDimensionFragment per DimensionItem. Each
 * fragment gets the cell id, a resolved category id, the serialized dimension and the column
 * count. The selected index and the column are read only when a fragment is first created, so they
 * must be set before the pages are built.
 */
package com.welbeno.android.business.feed.genres.category

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welbeno.android.model.DimensionItem

/**
 * DimensionName页适配器
 */
internal class DimensionPagerAdapter(
  fragmentActivity: FragmentActivity,
  private val cellId: String?,
  private val categoryId: String?
) : FragmentStateAdapter(fragmentActivity) {

  private val fragments = SparseArray<GenresDimensionFragment>()
  private val dimensions = mutableListOf<DimensionItem>()

  /** 点中的维度Index */
  private var selectedIndex = 0

  /** 列数 */
  private var column = 0

  fun setSelectedIndex(index: Int) {
    selectedIndex = index
  }

  fun setColumn(column: Int) {
    this.column = column
  }

  /**
   * Clears and refills the list in place, then tells the pager that any item may have changed.
   */
  fun setDimensions(data: List<DimensionItem>) {
    dimensions.clear()
    dimensions.addAll(data)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = dimensions.size

  override fun createFragment(position: Int): Fragment {
    var fragment: GenresDimensionFragment? = fragments[position]
    if (null != fragment) {
      return fragment
    } else {
      fragment = GenresDimensionFragment()
      val dimension = dimensions[position]
      val args = Bundle()
      args.putString("cell_id", cellId)
      args.putString("category_id", getCategoryId(position))
      args.putSerializable("dimension", dimension)
      args.putInt("genre_feed_column", column)
      fragment.arguments = args
      fragments.put(position, fragment)
      return fragment
    }
  }

  /**
   * 获取当前维度实际分类Id， 默认使用列表页面返回的分类id
   */
  private fun getCategoryId(position: Int): String {
    // Only the selected page looks for the incoming categoryId among its own categories. Every
    // page otherwise falls back to its first category, or to an empty string when it has none. For
    // example, with categoryId "b" and categories a and b, the selected page gets b and the others
    // get a.
    val dimension = dimensions[position]
    if (position == selectedIndex) {
      val categoryId = dimension.categories.firstOrNull { it.id == this.categoryId }?.id
        ?: dimension.categories?.firstOrNull()?.id
      return categoryId ?: ""
    } else {
      return dimension.categories?.firstOrNull()?.id ?: ""
    }
  }
}
