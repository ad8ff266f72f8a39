/*
 * Binds a BookCell into a comic card with a colored image container, a pay mark, a title, up to
 * three stat labels with dividers, and two parallax images (actor and background). onBindPayloads
 * saves the cell in bookData for getGenre and getBookType. It then applies colors parsed from the
 * book's color strings and fits the stats into a fixed width. Last, it records the image URLs in
 * loadedUrls, which shouldTrack checks. Image loads and onItemViewBound both call the base class's
 * refreshParallax, and in debug mode the init block reads parallax factors from stored settings.
 */
package com.welbeno.android.business.feed.viewholder

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app2.DebugModeChecker
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.parallax.ParallaxImageView
import com.welbeno.android.common.ui.textview.setBriceRegularText
import com.welbeno.android.common.ui.textview.setSansBoldText
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class ComicCardViewHolder(itemView: View) : ParallaxViewHolder<BookCell>(itemView) {
    private val imgContainer: ViewGroup = itemView.findViewById(R.id.comic_card_img_container)

    private val payMark: BookPayMarkView = itemView.findViewById(R.id.bookPayMark)

    private val backgroundImg: ParallaxImageView =
        itemView.findViewById(R.id.comic_card_background_img)

    private val actorImg: ParallaxImageView = itemView.findViewById(R.id.comic_card_actor_img)

    private val title: TextView = itemView.findViewById(R.id.comic_card_title)

    private val statInfo1: TextView = itemView.findViewById(R.id.comic_card_stat_info_1)
    private val statInfoDivider: View = itemView.findViewById(R.id.comic_card_stat_info_divider)
    private val statInfo2: TextView = itemView.findViewById(R.id.comic_card_stat_info_2)
    private val statInfoDivider2: View = itemView.findViewById(R.id.comic_card_stat_info_divider_2)
    private val statInfo3: TextView = itemView.findViewById(R.id.comic_card_stat_info_3)

    private val dividerWidth =
        itemView.context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_divider_width)
    private val blackColor: Int = Color.BLACK
    private val dividerColor: Int = itemView.context.resources.getColor(R.color.black_60)

    override fun getSubScene(): String = "feed_parallax"
    /**
     * Both getters ignore url2Load and read the cell saved by the last bind. They return -1 when
     * the cell, its book or the value is missing.
     */
    override fun getGenre(url2Load: String): Int = bookData?.book?.genre?.value ?: -1
    override fun getBookType(url2Load: String): Int = bookData?.book?.bookType?.value ?: -1

    override fun onBindPayloads(item: BookCell?, payloads: List<Any>?) {
        super.onBindPayloads(item, payloads)

        if (item == null) return

        // getGenre and getBookType read this field, so it has to be set on every non-null bind.
        this.bookData = item

        val context = itemView.context

        // 背景和前景颜色
        var fgColor = blackColor
        // The defaults are black text and a black_60 divider. A valid thumbTextBg replaces both
        // with the same color.
        var divColor = dividerColor
        // Color.parseColor throws on a null or malformed string, and the catch swallows it. If
        // thumbBg fails, the container background is cleared; if thumbTextBg fails, text stays
        // black and the divider stays black_60.
        try {
            imgContainer.setBackgroundColor(Color.parseColor(item.book?.thumbBg))
        } catch (e: Exception) {
            imgContainer.background = null
        }
        try {
            item.book?.thumbTextBg?.let {
                fgColor = Color.parseColor(it)
                divColor = fgColor
            }
        } catch (e: Exception) {
        }
        // Colors are applied even when book is null, so a recycled card gets the defaults instead
        // of the previous book's colors.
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
            // All slots are reset first and the second and third are only filled when they fit,
            // so stale stats from a recycled view never show.
            statInfo1.text = null
            statInfoDivider.setGone()
            statInfo2.text = null
            statInfoDivider2.setGone()
            statInfo3.text = null
            // A null or empty list leaves all three slots blank. Otherwise the first entry is
            // always shown, with no width check.
            it.statInfos?.let { infos ->
                val info = infos.ifEmpty { null }
                info?.let { infs ->
                    statInfo1.text = infs[0]
                    if (infs.size >= 2) {
                        // Both strings are measured with statInfo1's paint, plus one divider and
                        // its two side margins. For example, 200px of text, 4px margins and a 1px
                        // divider give 209, so the second stat shows only if
                        // feed_for_you_stat_info_width is greater than 209.
                        val width1 = statInfo1.paint.measureText(infs[0] + infs[1]) +
                            context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_divider_left_right_margin) * 2 +
                            dividerWidth
                        if (width1 < context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_width)) {
                            statInfoDivider.setVisible()
                            statInfo2.text = infs[1]
                            if (infs.size >= 3) {
                                // This check counts two dividers with their margins. With the
                                // numbers above, 260px of text gives 260 + 2 * 9 = 278. The third
                                // stat can only appear when the second one did.
                                val width2 = statInfo1.paint.measureText(infs[0] + infs[1] + infs[2]) +
                                    (
                                        context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_divider_left_right_margin) * 2 +
                                            dividerWidth
                                        ) * 2
                                if (width2 < context.resources.getDimensionPixelSize(R.dimen.feed_for_you_stat_info_width)) {
                                    statInfoDivider2.setVisible()
                                    statInfo3.text = infs[2]
                                }
                            }
                        }
                    }
                }
            }

            // 图片数据
            val character = FeedApi.upgradeToHttps(it.characterThumbUrl)
            val bg = FeedApi.upgradeToHttps(it.bgThumbUrl)
            // Cleared on each bind, so shouldTrack matches only the URLs of the current book.
            loadedUrls.clear()
            character?.let(loadedUrls::add)
            bg?.let(loadedUrls::add)
            // Both images share one listener, so either successful load recomputes the offsets of
            // every collected parallax image.
            this.actorImg.bindImage(character, imageListener)
            this.backgroundImg.bindImage(bg, imageListener)
        }
    }

    /**
     * Although declared after onBindPayloads, this is initialized during construction, so it is
     * ready before any bind. Load errors are ignored.
     */
    private val imageListener = object : ComicAsyncImageView.LoadListener {
        override fun onSuccess(url: String?, callerContext: Any?, animatable: Animatable?) {
            refreshParallax()
        }

        override fun onError(url: String?, throwable: Throwable?) {}
    }

    private val loadedUrls = ArrayList<String>()

    /**
     * Matches only the non-null URLs of the current book. Before the first bind the list is empty,
     * so nothing is tracked.
     */
    override fun shouldTrack(url2Load: String): Boolean = loadedUrls.indexOf(url2Load) != -1

    override fun onItemViewBound() {
        super.onItemViewBound()
        // Refreshes the offsets for the card's current position as soon as it is bound, without
        // waiting for an image load.
        refreshParallax()
    }

    init {
        // This runs after ParallaxViewHolder's init has collected the views. Outside debug mode
        // the image views keep their own mFactor. In debug mode the factors come from stored
        // floats, which default to 0.06 for the actor and 0.18 for the background.
        if (ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IDebugUtils;",
                DebugModeChecker::class.java
            ).isDebugMode(itemView.context)
        ) {
            actorImg.mFactor =
                MayaKevaProvider.getNormalKeva()
                    .getFloat("foryou_parallax_factor", 0.06f)
            backgroundImg.mFactor =
                MayaKevaProvider.getNormalKeva()
                    .getFloat("foryou_bg_parallax_factor", 0.18f)
        }
    }
}
