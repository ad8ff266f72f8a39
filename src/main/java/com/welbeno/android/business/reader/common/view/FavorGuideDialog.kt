/*
 * Builds a bottom dialog that shows a book cover, a title and a subtitle. `Builder` collects these
 * values, and `build` hands the builder itself to the dialog. `setupViews` then reads the
 * builder's fields into the views. Touches outside the dialog do not cancel it.
 */
package com.welbeno.android.business.reader.common.view

import android.content.Context
import android.graphics.Typeface
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.extensions.throttleFirstClick
import kotlinx.android.synthetic.main.reader_common_bottom_favor_guide_dialog.*

/**
 * 收藏引导dialog
 */
internal class FavorGuideDialog private constructor(
  context: Context,
  override val builder: Builder
) : ReaderBottomDialog(context, builder) {

  override fun getLayoutId(): Int = R.layout.reader_common_bottom_favor_guide_dialog

  override fun setupViews() {
    super.setupViews()
    // The background gets a click action that does nothing.
    favorGuideBackground.throttleFirstClick(NoOpClickAction)
    setCanceledOnTouchOutside(false)

    favorGuideCommonTitle.text = builder.title
    favorGuideCommonSubTitle.text = builder.subTitle

    // A typeface is applied only when one is set; otherwise the layout's own typeface stays.
    builder.titleTypeface?.let { typeface ->
      favorGuideCommonTitle.typeface = typeface
    }
    builder.subTitleTypeface?.let { typeface ->
      favorGuideCommonSubTitle.typeface = typeface
    }

    val layoutParams = favorGuideBookCover.layoutParams
    // Width comes from the layout height and the ratio, for example 200 × 0.7 = 140. The height
    // must therefore be a fixed pixel size, because the negative MATCH_PARENT or WRAP_CONTENT
    // constants would give a meaningless width.
    layoutParams.width = (layoutParams.height * builder.coverRatio).toInt()
    favorGuideBookCover.layoutParams = layoutParams
    favorGuideBookCover.bindImage(builder.coverUrl)
  }

  // Each setter returns the builder so calls can be chained before `build`.
  class Builder(override val context: Context) : ReaderBottomDialog.ReaderBottomDialogBuilder(context) {
    var coverUrl: String? = null
      private set
    var title: String? = null
      private set
    var subTitle: String? = null
      private set
    var titleTypeface: Typeface? = null
      private set
    var subTitleTypeface: Typeface? = null
      private set
    var coverRatio = 0.7f//书的封面宽/高,默认7:10
      private set

    override fun build(): FavorGuideDialog = FavorGuideDialog(context, this)

    fun setCoverUrl(url: String?): Builder {
      coverUrl = url
      return this
    }

    fun setTitle(title: String?): Builder {
      this.title = title
      return this
    }

    fun setSubTitle(subTitle: String?): Builder {
      this.subTitle = subTitle
      return this
    }
  }
}
