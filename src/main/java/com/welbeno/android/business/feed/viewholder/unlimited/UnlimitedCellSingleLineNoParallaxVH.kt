/*
 * Binds one BookCell into a single-line feed card: pay mark, cover, title, abstract, up to two
 * stat-info labels, an optional rank label and an optional hot score. onBindItem first resets the
 * reused views, then fills each one from book and its bookPageElement, showing or hiding views by
 * which fields are present. The cover URL it binds is kept so shouldTrack can match image loads
 * against it. bookData, set in onBindItem, is what getGenre and getBookType read later.
 */
package com.welbeno.android.business.feed.viewholder.unlimited

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.utils.ui.GradientUtils

class UnlimitedCellSingleLineNoParallaxVH(itemView: View) :
    UnlimitedCellBaseVH<BookCell>(itemView) {
    private val context = itemView.context
    private val payMarkView: BookPayMarkView = itemView.findViewById(R.id.bookPayMark)
    private val coverImageView: ComicAsyncImageView =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_image)
    private val titleView: TextView =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_title)
    private val dividerView: View =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_divider)
    private val theme1View: TextView =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_theme1)
    private val theme2View: TextView =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_theme2)
    private val abstractView: TextView =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_abstract)
    private val hotLayout: View =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_hot_layout)
    private val divider2View: View =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_divider2)
    private val hotTextView: TextView =
        itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_hot_text)
    private val rankView: TextView = itemView.findViewById(R.id.no_parallax_singleline_unlimited_card_rank)
    /**
     * Captured once at construction, so a later binding whose rank label has no color can restore
     * the layout's own background and text colors after an earlier binding replaced them.
     */
    private val defaultRankBackground = rankView.background
    private val defaultRankTextColors = rankView.textColors

    private var imageUrl: String? = null

    /**
     * Screen width less 16dp on each side; for example a 1080px screen at density 3.0 gives 1080 -
     * 48 * 2 = 984px.
     */
    private val maxTitleWidth = DisplayUtils.getScreenWidth(context) -
        DisplayUtils.dpToPx(context, 16.0f) * 2

    private val dividerWidth =
        context.resources.getDimensionPixelSize(R.dimen.feed_recommend_cell_theme_divider_width)

    override fun onBindItem(bookCell: BookCell) {
        super.onBindItem(bookCell)
        bookData = bookCell
        // When book is null, none of the views below are touched.
        bookCell.book?.let { book ->
            payMarkView.updateMark(book.finalPayStatus, book.bookPromotionInfo)
            imageUrl = FeedApi.upgradeToHttps(book.thumbUrl)
            coverImageView.bindImage(imageUrl)
            titleView.text = book.name
            abstractView.text = book.mAbstract
            // Cleared and hidden first because the holder is reused; each one is shown again only
            // when the current book's data calls for it.
            theme1View.text = null
            theme2View.text = null
            dividerView.setGone()
            divider2View.setGone()
            var hasRank = false
            // An empty list becomes null, so the block below runs only when there is at least one
            // entry.
            val info = book.statInfos?.ifEmpty {
                null
            }
            info?.let {
                theme1View.text = it[0]
                if (it.size >= 2) {
                    // Measures both labels as one string, plus the divider and its left and right
                    // margins, then compares that with the room left after the padding and the
                    // cover width; if it is wider, only the first label shows.
                    val theme1Width =
                        theme1View.paint.measureText(it[0] + it[1]) +
                            context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_divider_left_right_margin) * 2 +
                            dividerWidth
                    val remainingWidth = maxTitleWidth -
                        context.resources.getDimensionPixelSize(R.dimen.feed_unlimited_cell_single_line_views_horizontal_padding) -
                        context.resources.getDimensionPixelSize(R.dimen.feed_unlimited_cell_single_line_image_width)
                    // The second stat info is shown only when both fit beside the cover
                    if (theme1Width <= remainingWidth) {
                        dividerView.setVisible()
                        theme2View.text = it[1]
                    }
                }
                // Set whenever stat infos exist; it decides below whether divider2View appears
                // before the hot score.
                hasRank = true
            }
            // A null label hides the rank view; a non-null label shows it and sets its text.
            val rankLabel = book.bookPageElement?.rankLabelElement?.rankLabel
            if (rankLabel == null) {
                rankView.setGone()
            } else {
                rankView.setVisible()
                val rankLabelElement = book.bookPageElement?.rankLabelElement
                rankLabelElement?.rankLabel?.let {
                    rankView.text = it
                    rankLabelElement.rankLabelColor?.let { rankColor ->
                        val cardColors = IntArray(1) { FeedApi.withAlpha(Color.parseColor(rankColor), (8 * 2.55).toInt()) }
                        val resources = BaseApplication2.inst.resources
                        // The first argument grows with screen density, e.g. 6.5f at density 3.0.
                        rankView.background = GradientUtils.createLayeredGradient(
                            resources.displayMetrics.density * 2 + 0.5f,
                            cardColors
                        )
                        rankView.setTextColor(Color.parseColor(rankColor))
                    } ?: run {
                        rankView.background = defaultRankBackground
                        rankView.setTextColor(defaultRankTextColors)
                    }
                }
            }
            // A non-null rankScore shows the hot layout with that text; null hides it.
            book.bookPageElement?.rankScore?.let {
                if (hasRank) {
                    divider2View.setVisible()
                }
                hotLayout.setVisible()
                hotTextView.text = book.bookPageElement?.rankScore
            } ?: let {
                hotLayout.setGone()
            }
        }
    }

    override fun getSubScene(): String {
        return "feed_unlimited"
    }

    /**
     * Only the URL this holder last bound to the cover, after the HTTPS upgrade, is tracked.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return url2Load == imageUrl
    }

    override fun getGenre(url2Load: String): Int {
        // -1 when there is no bound book or it has no genre; getBookType follows the same rule.
        return bookData?.book?.genre?.value ?: -1
    }

    override fun getBookType(url2Load: String): Int {
        return bookData?.book?.bookType?.value ?: -1
    }
}
