/*
 * Shows one category title as an inflated TextView inside a FrameLayout. The text's colour,
 * typeface and size switch between the normal and selected values of a CategoryTitleStyle. Every
 * constructor ends in initViews, which applies the default style. setTitle and setSelected both
 * restyle through applyStyle.
 */
package com.welbeno.android.business.feed.genres.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.welbeno.android.business_feed_genres_impl.R

/**
 * 显示分类信息的视图
 */
class CategoryTitleView : FrameLayout {

  /** 标题 */
  private lateinit var mTitle: TextView

  val titleView: TextView
    get() = mTitle

  /** 标题样式 */
  private var style: CategoryTitleStyle = CategoryTitleStyle.CategoryTitleStyleBuilder().build()
  
  constructor(context: Context) : this(context, null, 0)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initViews()
  }

  /**
   * A null style keeps the current one, but the text and styling are still reapplied.
   */
  fun setTitle(newStyle: CategoryTitleStyle?) {
    newStyle?.apply {
      style = newStyle
    }
    refreshTitle()
  }

  /**
   * Restyles on every selection change before refreshing the drawable state.
   */
  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    applyStyle(selected)
    refreshDrawableState()
  }

  private fun applyStyle(isSelected: Boolean) {
    mTitle.setTextColor(if (isSelected) style.selectedColor else style.normalColor)
    mTitle.typeface = if (isSelected) style.selectedTypeface else style.normalTypeface
    mTitle.textSize = if (isSelected) style.selectedTextSize else style.normalTextSize
  }

  private fun initViews() {
    // Inflated without attaching, so it can be added with its own full-width, centred layout
    // params.
    val inflate = LayoutInflater.from(context).inflate(R.layout.genres_item_category, this, false)
    mTitle = inflate.findViewById(R.id.categoryTitle)
    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    params.gravity = Gravity.CENTER
    addView(inflate, params)
    refreshTitle()
  }

  /**
   * Uses the view's current isSelected, so a style swap keeps the selection look.
   */
  private fun refreshTitle() {
    mTitle.text = style.content
    applyStyle(isSelected)
  }

  override fun toString(): String {
    return "title:${style.content}"
  }
}
