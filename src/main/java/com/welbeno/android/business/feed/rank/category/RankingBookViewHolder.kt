/*
 * Binds one book row of a ranking list and wires a click that routes to a detail page. The row
 * shows the rank icon, pay mark, cover, title, a label row and the rank-change indicator. bindBook
 * does the work after the base bind, then updateLabels chooses which stat labels and popularity
 * score to show. The remaining overrides answer image-load tracking queries from the cover URL,
 * genre and book type.
 */
package com.welbeno.android.business.feed.rank.category

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.business.paymark.paymark_api.BookPayMarkView
import com.welbeno.android.business_feed_rank_impl.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.priority.EllipsisMode
import com.welbeno.android.common.ui.priority.FMPriorityLayout
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.backTrackingValue
import com.alvabex.lib.track.utils.ReferrerHelper
import com.alvabex.lib.track.trackEvent
import kotlin.math.roundToInt

class RankingBookViewHolder(view: View) : RankingBookItemHolder(view) {

    private val orderIcon: ImageView = view.findViewById(R.id.rankingOrder)
    private val payMark: BookPayMarkView = view.findViewById(R.id.bookPayMark)
    private val coverImage: ComicAsyncImageView = view.findViewById(R.id.rankingBookItemCover)
    private val titleText: TypefaceTextView = view.findViewById(R.id.rankingBookItemTitle)
    private val labelContainer: View = view.findViewById(R.id.rankingLabelContainer)
    private val labelInfoLayout: FMPriorityLayout = view.findViewById(R.id.labelInfoContainer)
    private val firstLabel: TypefaceTextView = view.findViewById(R.id.firstLabel)
    private val firstDivider: View = view.findViewById(R.id.firstDivider)
    private val secondLabel: TypefaceTextView = view.findViewById(R.id.secondLabel)
    private val secondDivider: View = view.findViewById(R.id.secondDivider)
    private val secondLabelContainer: View = view.findViewById(R.id.secondLabelContainer)
    private val popularityContainer: View = view.findViewById(R.id.popularityContainer)
    private val popularity: TypefaceTextView = view.findViewById(R.id.popularity)
    private val rankingChangeContainer: View = view.findViewById(R.id.rankingChangeContainer)
    private val rankingChangeIcon: ImageView = view.findViewById(R.id.rankingChangeIcon)
    private val rankingChangeNum: TypefaceTextView = view.findViewById(R.id.rankingChangeNum)

    /**
     * The base bind runs first; updateLabels and the tracking overrides below read the inherited
     * bookInfo property rather than this parameter.
     */
    override fun bindBook(bookInfo: ApiBookInfo, source: String?, parent: TrackNode?, index: Int) {
        super.bindBook(bookInfo, source, parent, index)
        orderIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, getRankIconRes(index)))
        payMark.updateMark(bookInfo.finalPayStatus, bookInfo.bookPromotionInfo)

        // Only the alternate brand narrows the cover, converting 56dp to pixels and rounding; for
        // example, a density of 2.625 gives 147 px (56 × 2.625 = 147). Other brands keep the
        // existing layout width.
        if (AppBrand.isAlternateBrand()) {
            coverImage.layoutParams.width = DisplayUtils.dp2px(itemView.context, 56f).roundToInt()
        }

        coverImage.setUrl(bookInfo.thumbUrl)
        titleText.text = bookInfo.name
        labelInfoLayout.ellipsisMode = EllipsisMode.HIDE

        // The listener captures this bind's bookInfo and parent, and the debounced base class
        // calls onSafeClick for a click.
        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View?) {
                itemView.trackEvent("click_book")
                ReferrerHelper.setReferrer(this@RankingBookViewHolder)
                // Gender is read from the parent tracking chain under the key gender. With no
                // parent or a non-String value it is null and is still passed on as a parameter.
                val gender = parent?.backTrackingValue("gender") as? String
                val bookCell = BookCell()
                bookCell.book = bookInfo
                // Novels open the novel detail route, and every other genre, including a null one,
                // opens the book detail route, with the book wrapped in a BookCell.
                Router.buildRoute(itemView.context, if (bookInfo.genre == MediaBookGenre.NOVEL) "//novel_detail" else "//book_detail")
                    .withParam("book_info", bookCell)
                    .withParam("book_age_gate", bookInfo.ageGate)
                    .withParam("gender", gender)
                    .open()
            }

        })

        updateLabels()
        bindRankChange(rankingChangeIcon, rankingChangeNum, rankingChangeContainer)
    }

    /**
     * Picks one of four layouts from two flags: stats present (statInfos non-null and non-empty)
     * and popularity present (bookPageElement non-null with a non-empty rankScore).
     */
    private fun updateLabels() {
        val hasStatInfo = !(bookInfo.statInfos.isNullOrEmpty())
        val hasPopularityInfo = bookInfo.bookPageElement != null && !TextUtils.isEmpty(bookInfo.bookPageElement.rankScore)
        // When neither is present, the whole label row is hidden and the rest is skipped.
        if (!hasStatInfo && !hasPopularityInfo) {
            labelContainer.visibility = View.GONE
            return
        }
        labelContainer.visibility = View.VISIBLE
        // Popularity only: the stat label layout and secondDivider are hidden.
        if (hasStatInfo.not()) {
            labelInfoLayout.setGone()
            secondDivider.setGone()
            popularityContainer.setVisible()
            popularity.text = bookInfo.bookPageElement.rankScore
        } else if (hasPopularityInfo.not()) {
            labelInfoLayout.setVisible()
            popularityContainer.setGone()
            // A single stat hides the second label together with its container.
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
        } else {
            labelInfoLayout.setVisible()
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
            popularity.text = bookInfo.bookPageElement.rankScore
        }
    }

    /**
     * Tracking applies only to the load of this book's cover URL.
     */
    override fun shouldTrack(url2Load: String) = bookInfo.thumbUrl == url2Load

    /**
     * A null genre reports -1, and getBookType below does the same for a null book type.
     */
    override fun getGenre(url2Load: String) = bookInfo.genre?.value ?: -1

    override fun getBookType(url2Load: String) = bookInfo.bookType?.value ?: -1

    /**
     * No sub-scene is reported; an empty string is returned for every book.
     */
    override fun getSubScene() = ""
}
