/*
 * Shows the footer page at the end of trial reading. When bound, it registers itself on the view
 * model. As the user drags past the end, it grows an arrow, and it swaps its hint between scroll
 * and release wording. On jump, it finishes the trial screen and routes to the full reader.
 * Whether the chapter counts as unlocked is read once at construction, so the hint texts and the
 * target chapter stay fixed for the life of this holder.
 */
package com.welbeno.android.business.trialread.page

import android.view.View
import android.widget.TextView
import com.bytedance.router.Router
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business.trialread.widget.TrialGroupTracker
import com.welbeno.android.business.trialread.widget.VarietalArrowView
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.recycler.ComicViewHolder
import com.alvabex.lib.track.utils.ReferrerHelper

class FooterViewHolder(
    private val viewModel: TrialReadViewModel,
    itemView: View
) : ComicViewHolder(itemView) {

    /**
     * Captured once; later changes to the unlock state in the view model are not seen by this
     * holder.
     */
    private val released = viewModel.isChapterUnlocked()
    private val arrowView: VarietalArrowView = itemView.findViewById(R.id.trial_read_footer_arrow)
    private val footerText: TextView = itemView.findViewById(R.id.trial_read_footer_hint)

    override fun bindPage(pageData: PageData) {
        if (pageData !is FooterPageData) {
            return
        }

        // Makes this holder reachable through viewModel.currentItem, so the arrow, text and jump
        // methods act on the footer that is currently bound.
        viewModel.currentItem = this
    }

    /**
     * Height grows linearly with offset and is capped at about 6dp. At density 2, minHeight is 12
     * and maxHeight is 40.5, so offset 20 gives 12 * 20 / 40.5 ≈ 5.9 px. Offset 81 gives 24, which
     * is capped to 12.5 px. Offset 0 gives height 0.
     */
    fun setArrowProgress(offset: Int) {
        val density = BaseApplication2.inst.resources.displayMetrics.density
        val minHeight = (6f * density + 0.5f).toInt()
        val maxHeight = 20f * density + 0.5f
        val scale: Float = offset.toFloat() / maxHeight
        val height = (minHeight * scale).coerceAtMost(6f * density + 0.5f)
        arrowView.setArrowHeight(height)
    }

    /**
     * releaseMode picks the release wording, otherwise the scroll wording; each has an unlocked
     * and a locked variant chosen by released.
     */
    fun updateFooterText(releaseMode: Boolean) {
        if (releaseMode) {
            footerText.text = getReleaseText()
        } else {
            footerText.text = getScrollText()
        }
    }

    private fun getReleaseText() = when {
        released -> itemView.context.getString(R.string.trial_release_episode)
        else -> itemView.context.getString(R.string.trial_release_read)
    }

    private fun getScrollText() = when {
        released -> itemView.context.getString(R.string.trial_scroll_episode)
        else -> itemView.context.getString(R.string.trial_scroll_read)
    }

    /**
     * Finishes whatever viewModel.trialReadRepo holds before opening the reader with this view's
     * context.
     */
    fun jumpToReader() {
        val activity = viewModel.trialReadRepo
        activity?.finish()
        val trialReadData = viewModel.trialReadData
        val trialReadInfo = trialReadData?.itemContent?.itemInfo
        // When unlocked and a next item id exists, the reader opens at that next item; otherwise
        // it opens at the trial item itself.
        val chapterId = if (released && !trialReadInfo?.nextItemId.isNullOrEmpty()) {
            trialReadInfo?.nextItemId
        } else {
            trialReadInfo?.itemId
        }
        val trialChapterId = trialReadInfo?.itemId
        val trialReadBookInfo = trialReadData?.bookInfo
        val bookId = trialReadBookInfo?.id
        val enterTime = viewModel.enterTime
        // Time spent in trial reading, measured from viewModel.enterTime; it is 0 when enterTime
        // was never set.
        val readTime = if (enterTime != 0L) {
            System.currentTimeMillis() - enterTime
        } else 0L
        Router.buildRoute(itemView.context, "//reader")
            .withParam("book_id", bookId)
            .withParam("chapter_id", chapterId)
            .withParam("trial_read_chapter_id", trialChapterId)
            .withParam("trial_read_time", readTime)
            .withParam("jump_from_search", activity?.jumpFromSearch)
            .withParam("jump_from_feed_not_history", activity?.jumpFromFeedNotHistory ?: false)
            .withParam("book_age_gate", trialReadBookInfo?.ageGate)
            .withParam("reader_entrance", "trial_group")
            .open()

        // The click is tracked after the route is opened, with the panel state and book id, then
        // the referrer is set from the view model's tracker.
        TrialGroupTracker.trackTrialGroupClick(
            viewModel.panelState,
            "go_reader",
            bookId
        )
        ReferrerHelper.setReferrer(viewModel.tracker)
    }

    /**
     * Nothing to release on recycle, since this holder registers no listeners.
     */
    override fun onRecycled() {}
}
