/*
 * Binds the first-ranked book of a ranking list into a large header-style card with layered,
 * full-width backgrounds drawn from the book's theme color and cover. bindBook first lets the
 * parent holder bind, then sizes the background layers from the host activity's header height,
 * then fills the cover, title, labels, update time and rank change. A one-shot layout listener
 * moves the info block once the title's line count is known, and a click opens a detail route
 * chosen by genre. Brand checks pick which background layers are sized, painted, clipped or
 * hidden.
 */
package com.welbeno.android.business.feed.rank.category

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.business.feed.rank.RankingHeaderTransformer
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_rank_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.ClipConfig
import com.welbeno.android.common.color.ColorUtils
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.priority.EllipsisMode
import com.welbeno.android.common.ui.priority.FMPriorityLayout
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.trackEvent
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * Holder for the top entry of a ranking; it reuses the parent's binding and tracking hooks and
 * adds the first-place background treatment.
 */
class RankFirstBookViewHolder(view: View) : RankingBookItemHolder(view) {

    /**
     * Background layers stacked behind the content; applyBackgroundHeight gives each of them the
     * same height and the screen width.
     */
    private val bgHSVView: View = view.findViewById(R.id.bgHSVView)
    private val bgMaskView: View = view.findViewById(R.id.bgMaskView)
    private val bgMaskView2: View = view.findViewById(R.id.bgMaskView2)
    private val bgCoverView: ComicAsyncImageView = view.findViewById(R.id.bgCoverView)
    private val bgThemeColorView: FirstBookBackgroundView =
        view.findViewById(R.id.bgThemeColorView)

    /**
     * Foreground views filled on every bind; labels and dividers are shown or hidden per book in
     * bindLabels.
     */
    private val firstBookContent: View = view.findViewById(R.id.firstBookContent)
    private val rankingOrder: ImageView = view.findViewById(R.id.rankingOrder)
    private val bookPayMark: BookPayMarkView = view.findViewById(R.id.bookPayMark)
    private val rankingBookCover: ComicAsyncImageView =
        view.findViewById(R.id.rankingBookItemCover)
    private val rankingUpdateTime: TypefaceTextView =
        view.findViewById(R.id.rankingUpdateTime)
    private val rankingBookInfo: View = view.findViewById(R.id.rankingBookInfo)
    private val rankingBookTitle: TypefaceTextView =
        view.findViewById(R.id.rankingBookItemTitle)
    private val rankingLabelContainer: View = view.findViewById(R.id.rankingLabelContainer)
    private val labelInfoContainer: FMPriorityLayout =
        view.findViewById(R.id.labelInfoContainer)
    private val firstLabel: TypefaceTextView = view.findViewById(R.id.firstLabel)
    private val firstDivider: View = view.findViewById(R.id.firstDivider)
    private val secondLabel: TypefaceTextView = view.findViewById(R.id.secondLabel)
    private val secondDivider: View = view.findViewById(R.id.secondDivider)
    private val secondLabelContainer: View = view.findViewById(R.id.secondLabelContainer)
    private val popularityContainer: View = view.findViewById(R.id.popularityContainer)
    private val popularityText: TypefaceTextView = view.findViewById(R.id.popularity)
    private val rankingChangeContainer: View =
        view.findViewById(R.id.rankingChangeContainer)
    private val rankingChangeIcon: ImageView = view.findViewById(R.id.rankingChangeIcon)
    private val rankingChangeNum: TypefaceTextView =
        view.findViewById(R.id.rankingChangeNum)

    @Suppress("MagicNumber")
    override fun bindBook(
        bookInfo: ApiBookInfo,
        source: String?,
        trackParent: TrackNode?,
        rank: Int
    ) {
        // The parent binds first, so bookInfo and cellViewData read below refer to this book.
        super.bindBook(bookInfo, source, trackParent, rank)
        val activity =
            ActivityUtils.getActivity(itemView)
        (activity as? RankingHeaderTransformer)?.let {
            // The background only grows when the hosting activity implements
            // RankingHeaderTransformer; otherwise the layers keep their layout sizes.
            val heightOffset = it.getHeaderHeight()
            // Extra height is the header height plus 12dp, rounded; e.g. a 150px header at density
            // 3 gives 150 + 36 = 186px.
            val addHeight = (
                heightOffset +
                    DisplayUtils.dpToPx(
                        itemView.context,
                        12f
                    )
                ).roundToInt()
            runSafely { applyBackgroundHeight(addHeight) }
        }
        // The rank icon comes from getRankIconRes for the passed rank, not from bookInfo.
        rankingOrder.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                getRankIconRes(rank)
            )
        )
        bookPayMark.updateMark(
            bookInfo.finalPayStatus,
            bookInfo.bookPromotionInfo
        )

        // On this brand the cover is widened to 93dp; the width is set on the shared layout
        // params, so a reused holder keeps it.
        if (AppBrand.isMyTopia()) {
            rankingBookCover.layoutParams.width = DisplayUtils.dpToPx(itemView.context, 93f).roundToInt()
        }
        rankingBookCover.setUrl(bookInfo.thumbUrl)
        rankingBookTitle.text = bookInfo.name
        // A new listener is added on each bind; each one removes itself after the first pass where
        // the title has a measured width.
        rankingBookTitle.viewTreeObserver.addOnGlobalLayoutListener(
            object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A zero width means the title has not been laid out yet, so the listener
                    // stays registered and waits for a later pass.
                    if (rankingBookTitle.measuredWidth == 0) {
                        return
                    }
                    rankingBookTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (rankingBookTitle.layout != null) {
                        if (rankingBookTitle.layout.lineCount > 1) {
                            // title wraps onto several lines
                            val lp = rankingBookInfo.layoutParams as MarginLayoutParams
                            // For a multi-line title the top margin becomes 0 * density + 0.5,
                            // which truncates to 0px.
                            lp.topMargin =
                                BaseApplication2.inst.resources.run {
                                    (
                                        0f *
                                            displayMetrics.density +
                                            0.5f
                                        ).toInt()
                                }
                            rankingBookTitle.requestLayout()
                            return
                        }
                    }
                    // otherwise
                    val lp = rankingBookInfo.layoutParams as MarginLayoutParams
                    // A single-line title gets 16dp of top margin; at density 2.75 that is 16 *
                    // 2.75 + 0.5 = 44.5, truncated to 44px.
                    lp.topMargin = BaseApplication2.inst.resources.run {
                        (
                            16f *
                                displayMetrics.density +
                                0.5f
                            ).toInt()
                    }
                    rankingBookTitle.requestLayout()
                }
            }
        )
        // Labels that do not fit in the priority layout are hidden.
        labelInfoContainer.ellipsisMode = EllipsisMode.HIDE
        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View?) {
                itemView.trackEvent("click_book")
                // The referrer is set before the route opens so the detail page opened below can
                // read it.
                ReferrerHelper.setReferrer(this@RankFirstBookViewHolder)

                val trackParams = TrackParams()
                trackParent?.onTrack(trackParams)
                // Gender is not on the book; it is read from whatever the parent tracking chain
                // puts into the params, and may be null.
                val gender = trackParams.params["gender"] as? String
                // Novels go to the novel detail route and every other genre to the book detail
                // route; the book is wrapped in a BookCell for the route.
                Router.buildRoute(
                    itemView.context,
                    if (bookInfo.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail"
                )
                    .withParam("book_info", BookCell().also { bookCell -> bookCell.book = bookInfo } as Serializable)
                    .withParam("book_age_gate", bookInfo.ageGate)
                    .withParam("gender", gender)
                    .open()
            }
        })
        bindLabels()
        bindUpdateTime()
        bindRankChange(rankingChangeIcon, rankingChangeNum, rankingChangeContainer)
    }

    /**
     * Pushes the update-time text below a 50dp bar plus the status bar; e.g. density 3 with a 72px
     * status bar gives 150 + 72 = 222px.
     */
    private fun bindUpdateTime() {
        val v: MarginLayoutParams = rankingUpdateTime.layoutParams as MarginLayoutParams
        val topbarPadding = DisplayUtils.dpToPx(
            itemView.context,
            50f
        )
            .roundToInt() + DisplayUtils.getStatusBarHeight(itemView.context)
        v.topMargin = topbarPadding
        // When there is no cellViewData the text keeps whatever it showed before.
        cellViewData?.let {
            rankingUpdateTime.text = it.cellDescription
        }
    }

    /**
     * Picks one of four layouts from two flags: stat infos present and a non-empty rank score
     * present.
     */
    private fun bindLabels() {
        val hasStatInfos = bookInfo.statInfos?.isNotEmpty() == true
        val hasScoreElement = bookInfo.bookPageElement != null &&
            !TextUtils.isEmpty(bookInfo.bookPageElement.rankScore)

        // Neither source present: the whole label row is hidden.
        if (!hasStatInfos && !hasScoreElement) {
            rankingLabelContainer.visibility = View.GONE
            return
        }
        rankingLabelContainer.visibility = View.VISIBLE

        // Stats only: the popularity block is hidden and at most the first two stat strings are
        // shown.
        if (hasStatInfos && !hasScoreElement) {
            labelInfoContainer.setVisible()
            popularityContainer.setGone()
            // With one stat the second label container is hidden; with two or more, entries past
            // index 1 are ignored.
            if (bookInfo.statInfos.size == 1) {
                secondLabelContainer.setGone()
                firstLabel.setVisible()
                firstLabel.text = bookInfo.statInfos[0]
            } else if (bookInfo.statInfos.size >= 2) {
                secondLabelContainer.setVisible()
                firstLabel.setVisible()
                firstLabel.text = bookInfo.statInfos[0]
                secondLabel.text = bookInfo.statInfos[1]
            }
            return
        }
        // Score only: the stat labels and the divider before the popularity block are hidden.
        if (!hasStatInfos && hasScoreElement) {
            labelInfoContainer.setGone()
            secondDivider.setGone()
            popularityContainer.setVisible()
            popularityText.text = bookInfo.bookPageElement.rankScore
            return
        }

        // if both are not null
        labelInfoContainer.setVisible()
        secondDivider.setVisible()
        popularityContainer.setVisible()
        if (bookInfo.statInfos.size == 1) {
            secondLabelContainer.setGone()
            firstLabel.setVisible()
            firstLabel.text = bookInfo.statInfos[0]
        } else if (bookInfo.statInfos.size >= 2) {
            secondLabelContainer.setVisible()
            firstLabel.setVisible()
            firstLabel.text = bookInfo.statInfos[0]
            secondLabel.text = bookInfo.statInfos[1]
        }
        popularityText.text = bookInfo.bookPageElement.rankScore
    }

    /**
     * Only image loads for this book's thumbnail URL are tracked, which covers both the front
     * cover and the background cover.
     */
    override fun shouldTrack(url2Load: String): Boolean {
        return bookInfo.thumbUrl == url2Load
    }

    override fun getSubScene(): String = ""

    override fun getGenre(url2Load: String): Int {
        // -1 is returned when the book has no genre; getBookType does the same for a missing book
        // type.
        return bookInfo.genre?.value ?: -1
    }

    override fun getBookType(url2Load: String): Int {
        return bookInfo.bookType?.value ?: -1
    }

    @Suppress("MagicNumber")
    private fun applyBackgroundHeight(addHeight: Int) {
        bgMaskView.layoutParams.height = DisplayUtils.dpToPx(itemView.context, 133f)
            .roundToInt() + addHeight

        bgMaskView.layoutParams.width = DisplayUtils.getScreenWidth(itemView.context)

        // Outside the isReadamo brand the mask is cast to FirstBookForegroundView and painted with
        // black_80; on that brand the second mask is sized instead.
        if (!AppBrand.isReadamo()) {
            (bgMaskView as FirstBookForegroundView)
                .setPaintColor(
                    itemView.context
                        .resources.getColor(R.color.black_80)
                )
        } else {
            bgMaskView2.layoutParams.height =
                DisplayUtils.dpToPx(itemView.context, 133f).roundToInt() + addHeight
            bgMaskView2.layoutParams.width = DisplayUtils.getScreenWidth(itemView.context)
        }
        val drawable = GradientDrawable()
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM // 渐变方向
        // The theme color string, or a fixed fallback when it is empty, is converted and adjusted
        // in HSV with the two given factors.
        val themeColor = ColorUtils.applyHsvFromColorString(
            if (!TextUtils.isEmpty(bookInfo.visuals.themeColor)) {
                bookInfo.visuals.themeColor
            } else {
                "#70FF00"
            },
            0.6f,
            0.4f
        )
        // The gradient runs from the theme color at the top to fully transparent ARGB 0 at the
        // bottom.
        drawable.colors = intArrayOf(themeColor, 0x0000_0000)
        bgHSVView.background = drawable
        bgHSVView.layoutParams.height = DisplayUtils.dpToPx(itemView.context, 133f)
            .roundToInt() + addHeight

        bgHSVView.layoutParams.width = DisplayUtils.getScreenWidth(itemView.context)

        bgCoverView.layoutParams.height = DisplayUtils.dpToPx(itemView.context, 133f)
            .roundToInt() + addHeight
        bgCoverView.layoutParams.width = DisplayUtils.getScreenWidth(itemView.context)

        // The background reuses the thumbnail URL shown by the front cover.
        bgCoverView.setUrl(bookInfo.thumbUrl)

        // The tinted theme layer is hidden on the isReadamo brand and sized and painted elsewhere.
        if (AppBrand.isReadamo()) {
            bgThemeColorView.setGone()
        } else {
            bgThemeColorView.layoutParams.height = DisplayUtils.dpToPx(itemView.context, 133f)
                .roundToInt() + addHeight
            bgThemeColorView.layoutParams.width = DisplayUtils.getScreenWidth(itemView.context)
            try {
                // Masking with 0x00FFFFFF drops the alpha byte, so the formatted string is "#"
                // plus six hex digits.
                var color = String.format("#%06X", (0x00FFFFFF and themeColor))
                if (color.startsWith("#")) {
                    if (color.length == 7) {
                        // The alpha is replaced with 0x33; e.g. themeColor 0xFF12AB34 gives
                        // "#12AB34", then "#3312AB34".
                        color = "#33" + color.substring(1)
                    } else if (color.length == 9) {
                        color = "#33" + color.substring(3)
                    }
                } else {
                    color = if (color.length == 6) {
                        "#33$color"
                    } else if (color.length == 8) {
                        "#33" + color.substring(2)
                    } else {
                        color
                    }
                }
                bgThemeColorView.setPaintColor(Color.parseColor(color))
            } catch (e: Exception) {
                // If the color cannot be built or parsed, the theme layer is hidden rather than
                // painted.
                bgThemeColorView.visibility = View.GONE
            }
        }
    }

    /**
     * This init block comes after the property initializers, so bgCoverView is already assigned
     * when the clip is applied outside the isReadamo brand.
     */
    init {
        if (!AppBrand.isReadamo()) {
            ClipConfig.ClipApplier(BevelClipProvider(view.context), bgCoverView)
                .setCorners(3).setEdges(0)
                .build()
                .applyToView()
        }
    }
}
