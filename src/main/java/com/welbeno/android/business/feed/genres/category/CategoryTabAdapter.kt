/*
 * Gives the vertical sliding tab layout one tab per category in the list. Each tab view is a new
 * title view that shows that category's name, with two colors, 12f text in both size slots, and
 * the semi-bold typeface in both typeface slots, falling back to the default typeface when none is
 * returned.
 */
package com.welbeno.android.business.feed.genres.category

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.welbeno.android.business.feed.genres.widget.CategoryTitleStyle
import com.welbeno.android.business.feed.genres.widget.CategoryTitleView
import com.welbeno.android.business_feed_genres_impl.R
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.verticalslidingtablayout.VerticalSlidingTabLayout
import com.welbeno.android.model.CategoryItem

class CategoryTabAdapter(private val context: Context, private val categoryList: List<CategoryItem>): VerticalSlidingTabLayout.TabAdapter {
    override fun getCount(): Int {
        return categoryList.size
    }

    /**
     * Builds a new view on every call. The position must lie in 0 until getCount(), or the list
     * lookup throws IndexOutOfBoundsException.
     */
    override fun getTabView(position: Int): View {
        return CategoryTitleView(context).apply {
            setTitle(CategoryTitleStyle.CategoryTitleStyleBuilder()
                .setContent(categoryList[position].name)
                .setColors(context.resources.getColor(R.color.color_888888), context.resources.getColor(R.color.black))
                .setTextSizes(12f, 12f)
                .setTypefaces(
                    TypefaceManager.getSemiBoldTypeface() ?: Typeface.DEFAULT,
                    TypefaceManager.getSemiBoldTypeface() ?: Typeface.DEFAULT
                )
                .build())
        }
    }
}
