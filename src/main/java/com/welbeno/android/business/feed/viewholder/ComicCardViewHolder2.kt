/*
 * Binds a BookCell into a card with one horizontal image, a pay mark, a title and up to three stat
 * labels. Colors come from the book's color strings, with white defaults. Stats are fitted against
 * a width worked out once from the screen width and layout margins. onBindPayloads saves the cell
 * in bookData for getGenre and getBookType, and stores the image URL that shouldTrack compares
 * against.
 */
package com.welbeno.android.business.feed.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.viewholder.unlimited.UnlimitedCellBaseVH
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.textview.setBriceRegularText
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.utils.ui.ScreenUtils

class ComicCardViewHolder2(itemView: View) : UnlimitedCellBaseVH<BookCell>(itemView) {

    private val imgContainer: ViewGroup = itemView.findViewById(R.id.comic_card_img_container)

    private val payMark: BookPayMarkView = itemView.findViewById(R.id.bookPayMark)

    private val horizontalImg: ComicAsyncImageView =
        itemView.findViewById(R.id.comic_card_horizontal_img)

    private val title: TextView = itemView.findViewById(R.id.comic_card_title)

    private val statInfo1: TextView = itemView.findViewById(R.id.comic_card_stat_info_1)
    private val statInfoDivider: View = itemView.findViewById(R.id.comic_card_stat_info_divider)
    private val statInfo2: TextView = itemView.findViewById(R.id.comic_card_stat_info_2)
    private val statInfoDivider2: View = itemView.findViewById(R.id.comic_card_stat_info_divider_2)
    private val statInfo3: TextView = itemView.findViewById(R.id.comic_card_stat_info_3)

    private val dividerWidth =
        itemView.context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_divider_width)
    /**
     * Computed once per holder as the screen width minus the title margins, the container margin
     * and two fragment paddings. Stat fitting uses this value instead of
     * feed_for_you_stat_info_width.
     */
    private val availableWidth = ScreenUtils.getScreenWidth(itemView.context) -
        itemView.context.resources.getDimensionPixelSize(R.dimen.feed_for_you_no_parallax_style_title_left_right_margin) * 2 -
        itemView.context.resources.getDimensionPixelSize(R.dimen.feed_for_you_no_parallax_style_comic_card_container_left_right_margin) -
        itemView.context.resources.getDimensionPixelSize(R.dimen.feed_for_you_fragment_left_padding) -
        itemView.context.resources.getDimensionPixelSize(R.dimen.feed_channel_fragment_left_right_padding)

    private val whiteColor: Int = Color.WHITE
    private val translucentWhiteColor: Int = itemView.context.resources.getColor(R.color.white_60)

    override fun getSubScene(): String = "feed_unlimited"
    override fun getGenre(url2Load: String): Int = bookData?.book?.genre?.value ?: -1
    override fun getBookType(url2Load: String): Int = bookData?.book?.bookType?.value ?: -1

    override fun onBindPayloads(item: BookCell?, payloads: List<Any>?) {
        super.onBindPayloads(item, payloads)

        if (item == null) return

        this.bookData = item

        val context = itemView.context

        // 背景和前景颜色
        var fgColor = whiteColor
        // The defaults for this layout are white text and a white_60 divider.
        var divColor = translucentWhiteColor
        // Cleared first, so a failed parse leaves no color from an earlier bind.
        imgContainer.background = null
        // One try covers both parses. A null or malformed thumbBg throws before thumbTextBg is
        // read, which leaves white text. A bad thumbTextBg after a valid thumbBg keeps the
        // container color but uses the white defaults.
        try {
            imgContainer.setBackgroundColor(Color.parseColor(item.book?.thumbBg))
            item.book?.thumbTextBg?.let {
                fgColor = Color.parseColor(it)
                divColor = fgColor
            }
        } catch (e: Exception) {
        }
        title.setTextColor(fgColor)
        statInfo1.setTextColor(fgColor)
        statInfo2.setTextColor(fgColor)
        statInfo3.setTextColor(fgColor)
        statInfoDivider.setBackgroundColor(divColor)
        statInfoDivider2.setBackgroundColor(divColor)

        // 其余填充数据
        item.book?.let {
            payMark.updateMark(it.finalPayStatus, it.bookPromotionInfo)
            title.setSansBoldText(it.name)
            statInfo1.setBriceRegularText()
            statInfo2.setBriceRegularText()
            statInfo3.setBriceRegularText()
            // All three slots are cleared before measuring; slots two and three are filled only if
            // they fit within availableWidth.
            statInfo1.text = null
            statInfoDivider.setGone()
            statInfo2.text = null
            statInfoDivider2.setGone()
            statInfo3.text = null
            // A null or empty list shows nothing. Otherwise the first stat is always shown, with
            // no measuring.
            it.statInfos?.let { infos ->
                val info = infos.ifEmpty { null }
                info?.let { infs ->
                    statInfo1.text = infs[0]
                    if (infs.size >= 2) {
                        // Both strings, measured with statInfo1's paint, plus one divider and its
                        // two margins must come to less than availableWidth. For example, 300 + 8
                        // + 1 = 309 needs an availableWidth of at least 310.
                        val width1 = statInfo1.paint.measureText(infs[0] + infs[1]) +
                            context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_divider_left_right_margin) * 2 +
                            dividerWidth
                        if (width1 < availableWidth) {
                            statInfoDivider.setVisible()
                            statInfo2.text = infs[1]
                            if (infs.size >= 3) {
                                // Adds a second divider with its margins. The third stat can only
                                // appear when the second one did.
                                val width2 = statInfo1.paint.measureText(infs[0] + infs[1] + infs[2]) +
                                    (
                                        context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_divider_left_right_margin) * 2 +
                                            dividerWidth
                                        ) * 2
                                if (width2 < availableWidth) {
                                    statInfoDivider2.setVisible()
                                    statInfo3.text = infs[2]
                                }
                            }
                        }
                    }
                }
            }

            // 图片数据
            imageUrl = FeedApi.upgradeToHttps(it.horizThumbUrl)
            // imageUrl is replaced on every bind that has a book, so shouldTrack follows the
            // current card.
            this.horizontalImg.bindImage(imageUrl)
        }
    }

    private var imageUrl: String? = null

    /**
     * Requires an exact string match with the last bound URL. While imageUrl is null, no URL
     * matches.
     */
    override fun shouldTrack(url2Load: String): Boolean = imageUrl == url2Load
}
