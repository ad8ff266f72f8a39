/*
 * Binds a book cell showing cover, title, pay mark, optional rank badge, hot score and up to two
 * tag texts, and reuses the base class for clicks and tracking. The constructor looks up all child
 * views, captures the rank badge's layout defaults and precomputes width budgets from resources.
 * onBindItem resets the per-bind views first, because recycled holders keep the previous book's
 * state, then shows each optional part only when its data is present. imageUrl, which is saved
 * during bind, lets shouldTrack accept only the current cover's loads.
 */
package com.welbeno.android.business.feed.viewholder.unlimited

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.n
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.widget.SingleCornerClip
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.ClipConfig
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.utils.ui.GradientUtils

class UnlimitedCellDoubleLineViewHolder(itemView: View) : UnlimitedCellBaseVH<BookCell>(itemView) {

    private val context = itemView.context

    private val payMarkView: BookPayMarkView = itemView.findViewById(R.id.bookPayMark)
    private val cardImage: ComicAsyncImageView = itemView.findViewById(R.id.unlimited_card_image)
    private val cardBackground: View = itemView.findViewById(R.id.unlimited_card_bg)
    private val titleView: TextView = itemView.findViewById(R.id.unlimited_card_title)
    private val dividerView: View = itemView.findViewById(R.id.unlimited_card_divider)
    private val theme1View: TextView = itemView.findViewById(R.id.unlimited_card_theme1)
    private val theme2View: TextView = itemView.findViewById(R.id.unlimited_card_theme2)
    private val hotLayout: View = itemView.findViewById(R.id.unlimited_card_hot_layout)
    private val hotTextView: TextView = itemView.findViewById(R.id.unlimited_card_hot_text)
    private val rankTextView: TextView = itemView.findViewById(R.id.unlimited_card_rank)
    /**
     * Captured from the inflated layout so a bind without a custom rank color can restore the look
     * after an earlier bind tinted the badge.
     */
    private val rankDefaultBackground = rankTextView.background
    private val rankDefaultTextColors = rankTextView.textColors

    private val statAvailableWidth: Int
    private val themeDividerWidth: Int

    /**
     * Remembered so that image loads still finishing for a previous book's cover are not tracked
     * after a rebind.
     */
    private var imageUrl: String? = null

    init {
        val screenWidth = n.a(context)
        // Half of the horizontal span left after the margin, e.g. 1080 minus a 40 margin gives
        // 520.
        val viewWidth = (screenWidth -
                context.resources.getDimensionPixelSize(R.dimen.feed_unlimited_cell_single_view_horizontal_margin)) / 2
        val horizontalPadding = context.resources.getDimensionPixelSize(
            R.dimen.feed_unlimited_cell_single_view_horizontal_padding
        )
        // The padding is subtracted three times, e.g. 520 - 3 * 12 = 484.
        statAvailableWidth = viewWidth - horizontalPadding * 2 - horizontalPadding
        themeDividerWidth = itemView.context.resources.getDimensionPixelSize(
            R.dimen.feed_recommend_cell_theme_divider_width
        )
        // Applied once here because the background view belongs to this holder for its whole
        // lifetime.
        ClipConfig.ClipApplier(SingleCornerClip(context), cardBackground)
            .setCorners(3).setEdges(0).build().applyToView()
    }

    override fun onBindItem(unlimitedBookData: BookCell) {
        super.onBindItem(unlimitedBookData)
        // Must be assigned before the base class's click and tracking code runs, since that code
        // reads this field.
        bookData = unlimitedBookData
        unlimitedBookData.book?.run {
            // 付费标记
            payMarkView.updateMark(finalPayStatus, bookPromotionInfo)

            imageUrl = FeedApi.upgradeToHttps(thumbUrl)
            // 封面
            cardImage.bindImage(imageUrl)
            // 标题
            titleView.text = name

            // Cleared on every bind so recycled tag texts and the divider only reappear when the
            // current book's tags fit below.
            theme1View.text = null
            theme2View.text = null
            dividerView.setGone()

            // 热度排行
            val rankLabelElement = bookPageElement?.rankLabelElement
            val rankText = rankLabelElement?.rankLabel
            if (rankText == null) {
                rankTextView.setGone()
            } else {
                rankTextView.setVisible()
                rankTextView.text = rankText
                // Resets to the defaults first, so a book without rankLabelColor does not inherit
                // the previous book's tint.
                rankTextView.background = rankDefaultBackground
                rankTextView.setTextColor(rankDefaultTextColors)
                rankLabelElement?.rankLabelColor?.let {
                    // Alpha is (255 * 0.08).toInt() = 20, so the badge background is a faint
                    // version of the label color; Color.parseColor throws IllegalArgumentException
                    // if the string is not a recognised color.
                    val gradientColor = intArrayOf(
                        FeedApi.withAlpha(Color.parseColor(it), (255 * 0.08f).toInt())
                    )
                    // The inner it is the screen density, e.g. 3.0 gives 6.5; once that block
                    // ends, it again refers to the color string used on the text.
                    rankTextView.background = BaseApplication2.inst.resources.displayMetrics.density.let {
                        GradientUtils.createLayeredGradient(it * 2 + 0.5f, gradientColor)
                    }
                    rankTextView.setTextColor(Color.parseColor(it))
                }
            }

            // 热度值
            if (bookPageElement?.rankScore == null) {
                hotLayout.setGone()
            } else {
                hotLayout.setVisible()
                // Shows the full score string, whereas tracking and the detail route drop its last
                // character.
                hotTextView.text = bookPageElement?.rankScore
            }

            // 标签
            statInfos?.takeIf { it.isNotEmpty() }?.run {
                theme1View.text = this[0]
                if (this.size >= 2) {
                    // The two tags are measured with theme1View's paint, as one concatenated
                    // string, plus two margins and the divider width, e.g. 300 + 2 * 8 + 2 = 318.
                    val statWidth = theme1View.paint.measureText(this[0] + this[1]) +
                            context.resources.getDimensionPixelSize(
                                R.dimen.feed_for_you_stat_info_divider_left_right_margin
                            ) * 2 + themeDividerWidth
                    // The budget removes two more paddings, e.g. 484 - 24 = 460, so 318 fits.
                    // Otherwise only the first tag shows, and entries after the second are never
                    // shown.
                    val allStat = statWidth <= statAvailableWidth - context.resources.getDimensionPixelSize(
                        R.dimen.feed_unlimited_cell_single_view_horizontal_padding
                    ) * 2
                    if (allStat) {
                        dividerView.setVisible()
                        theme2View.text = this[1]
                    }
                }
            }
        }
    }

    /**
     * Loads for any URL other than the current cover, including after imageUrl changes on rebind,
     * are ignored.
     */
    override fun shouldTrack(url2Load: String) = url2Load == imageUrl

    /**
     * Falls back to -1 when no book or genre is bound, as getBookType does for the book type.
     */
    override fun getGenre(url2Load: String): Int = bookData?.book?.genre?.value ?: -1

    override fun getBookType(url2Load: String): Int = bookData?.book?.bookType?.value ?: -1

    override fun getSubScene(): String = "feed_unlimited"
}
