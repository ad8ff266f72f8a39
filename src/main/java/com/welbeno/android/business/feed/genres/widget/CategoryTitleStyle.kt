/*
 * Holds a category title's text and its selected and normal pairs of colour, typeface and text
 * size. Values are set through the chained builder, whose properties can only be written inside
 * it. build wraps the builder itself, so each getter reads through to it.
 */
package com.welbeno.android.business.feed.genres.widget

import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * 分类切换时对应的标题样式
 */
class CategoryTitleStyle private constructor(private val builder: CategoryTitleStyleBuilder) {

  /**
   * Each getter reads the builder on every call, so changes made to the builder after build also
   * show up in styles already built from it.
   */
  @get:ColorInt
  val selectedColor: Int get() = builder.selectedColor

  @get:ColorInt
  val normalColor: Int get() = builder.normalColor
  val selectedTypeface: Typeface get() = builder.selectedTypeface
  val normalTypeface: Typeface get() = builder.normalTypeface
  val normalTextSize: Float get() = builder.normalTextSize
  val selectedTextSize: Float get() = builder.selectedTextSize
  val content: String? get() = builder.content
  

  class CategoryTitleStyleBuilder {
    @ColorInt
    var selectedColor: Int = 0
      private set
    @ColorInt
    var normalColor: Int = 0
      private set
    var selectedTypeface: Typeface = Typeface.DEFAULT
      private set
    var normalTypeface: Typeface = Typeface.DEFAULT
      private set
    /**
     * Both sizes default to 12, which TextView.textSize takes as sp.
     */
    var normalTextSize: Float = 12f
      private set
    var selectedTextSize: Float = 12f
      private set
    var content: String? = null
      private set
    
    fun setColors(@ColorInt normal: Int, @ColorInt selected: Int): CategoryTitleStyleBuilder {
      normalColor = normal
      selectedColor = selected
      return this
    }

    /**
     * Unlike setColors and setTextSizes, this takes the selected typeface first.
     */
    fun setTypefaces(selected: Typeface, normal: Typeface): CategoryTitleStyleBuilder {
      normalTypeface = normal
      selectedTypeface = selected
      return this
    }

    fun setTextSizes(normal: Float, selected: Float): CategoryTitleStyleBuilder {
      normalTextSize = normal
      selectedTextSize = selected
      return this
    }

    fun setContent(content: String): CategoryTitleStyleBuilder {
      this.content = content
      return this
    }
    
    /**
     * Passes this builder, not a snapshot of its values.
     */
    fun build(): CategoryTitleStyle {
      return CategoryTitleStyle(this)
    }
  }
}
