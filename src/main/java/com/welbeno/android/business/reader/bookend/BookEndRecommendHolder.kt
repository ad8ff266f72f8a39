/*
 * Renders the reader's end-of-book page. The page has a status banner saying whether the comic is
 * completed or still updating, and a three-column grid of recommended books. Rendering follows the
 * recommend repository's loadState: LOADING shows the loading view, NET_ERROR shows a retryable
 * error, and COMPLETE binds the first cell of recommendData. The state observer is registered only
 * while the page view is attached to a window. bindPage sizes the page and fills the banner.
 * bindRecommendData fills RecommendBookAdapter and, after a delay, reports show events through
 * RecommendBookViewHolder.trackShow.
 */
package com.welbeno.android.business.reader.bookend

import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.business.reader.bookend.EndRecommendHelper.LoadState
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.sdk.page.BasePageViewHolder
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.business.bookshelf.component.favor.GridSpacingItemDecoration
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.BookEndRecommendData
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.model.PageData
import com.dorteria.android.common.view.NetworkErrorMessages
import kotlin.math.roundToInt

class BookEndRecommendHolder(
    readerViewModel: ReaderViewModel,
    itemView: View
) : BasePageViewHolder(readerViewModel, itemView) {

    private val statusIcon: ImageView = itemView.findViewById(R.id.bookStatusIcon)
    private val statusFirstText: TextView = itemView.findViewById(R.id.bookStatusFirst)
    private val statusSecondText: TextView = itemView.findViewById(R.id.bookStatusSecond)
    private val recommendTitleView: TextView = itemView.findViewById(R.id.recommendTitle)
    private val recommendContainer: RecyclerView = itemView.findViewById(R.id.recommendContainer)
    private val recommendContent: View = itemView.findViewById(R.id.recomendContent)
    private val errorLayout: View = itemView.findViewById(R.id.error)
    private val loadingLayout: View = itemView.findViewById(R.id.loading_view)
    private val pageErrorActionView: View = itemView.findViewById(R.id.pageErrorActionView)
    private val errorText: TextView = itemView.findViewById(R.id.error_text)
    /**
     * Grid spacing of 14 dp and 16 dp, converted to rounded pixels and passed to
     * GridSpacingItemDecoration together with the column count of 3.
     */
    private val spaceSmall: Int =
        DisplayUtils.dip2Px(itemView.context, 14.0f).roundToInt()
    private val spaceLarge: Int =
        DisplayUtils.dip2Px(itemView.context, 16.0f).roundToInt()

    init {
        // Top padding equal to the status bar height keeps the page content below the status bar.
        itemView.setPadding(0, DisplayUtils.getStatusBarHeight(itemView.context), 0, 0)
        errorLayout.setBackgroundResource(R.color.color_L1)
        // The adapter is created once here, and bindRecommendData casts recommendContainer.adapter
        // back to RecommendBookAdapter, so it must stay that type.
        recommendContainer.adapter = RecommendBookAdapter()
        recommendContainer.layoutManager = GridLayoutManager(itemView.context, 3)
        recommendContainer.addItemDecoration(GridSpacingItemDecoration(3, spaceSmall, spaceLarge))

        // Retry only asks the repository to load again; this page changes only when the loadState
        // observer below fires.
        pageErrorActionView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                readerViewModel.recommendRepository.loadBookEndRecommend()
            }
        })

        // Bound to the reader's lifecycle owner while this page is attached, so every state
        // change re-renders this page while it is shown.
        val loadStateObserver = Observer<LoadState> { loadState ->
            when (loadState) {
                LoadState.LOADING -> showLoading()
                LoadState.NET_ERROR -> showNetError()
                LoadState.COMPLETE -> {
                    // COMPLETE reads recommendData at that moment, and a null value hides the
                    // recommendation block.
                    val recommendData =
                        readerViewModel.recommendRepository.recommendData.value
                    bindRecommendData(recommendData)
                }
            }
        }
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // LiveData sends the current state to a newly active observer, so reattaching
                // re-renders the latest state. Removing the observer on detach stops a page that
                // is off screen from reacting.
                readerViewModel.recommendRepository.loadState.observe(
                    readerViewModel.lifecycleOwner,
                    loadStateObserver
                )
            }

            override fun onViewDetachedFromWindow(v: View) {
                readerViewModel.recommendRepository.loadState.removeObserver(loadStateObserver)
            }
        })
    }

    private fun hideRecommend() {
        recommendContent.setGone().apply {
            errorLayout.setGone()
        }
    }

    private fun showRecommend() {
        recommendContent.setVisible().apply {
            errorLayout.setGone()
        }
    }

    /**
     * Loading and error share errorLayout: loading shows the spinner and hides the retry action,
     * while showNetError does the reverse.
     */
    private fun showLoading() {
        recommendContent.setGone().apply {
            errorLayout.setVisible()
            pageErrorActionView.setGone()
            loadingLayout.setVisible()
        }
    }

    private fun showNetError() {
        recommendContent.setGone().apply {
            errorLayout.setVisible()
            pageErrorActionView.setVisible()
            loadingLayout.setGone()
        }
        // With a network connection the failure is reported as a timeout; without one, the shared
        // disconnection message is used.
        errorText.text =
            if (NetworkUtils.isNetworkAvailable(itemView.context)) {
                itemView.context.getString(R.string.network_timeout_text)
            } else NetworkErrorMessages.getDisconnectionMessage(
                itemView.context
            )
    }

    /**
     * True only when the grid has at least one child and the first child has some area visible on
     * screen, as getGlobalVisibleRect reports.
     */
    fun isFirstItemVisible(): Boolean {
        val rect = Rect()
        if (recommendContainer.childCount <= 0) {
            return false
        }
        val itemView: View = recommendContainer.getChildAt(0)
        return itemView.getGlobalVisibleRect(rect)
    }

    /**
     * Sends show tracking for every grid child currently attached; trackShow skips books already
     * recorded, so repeated calls report each book once.
     */
    fun refreshVisibleItems() {
        val count = recommendContainer.childCount
        for (i in 0 until count) {
            val childView: View = recommendContainer.getChildAt(i)
            val vh: RecyclerView.ViewHolder =
                recommendContainer.getChildViewHolder(childView)
            if (vh is RecommendBookViewHolder) {
                vh.trackShow(readerViewModel.readerTracker)
            }
        }
    }

    /**
     * Sizes the page to the activity's decor view height (left unchanged when no activity is
     * found) and to the screen width. It then fills the banner from pageLoader's completion state
     * and from whether the chapter's item is a volume.
     */
    override fun bindPage(pageData: PageData) {
        super.bindPage(pageData)

        val activity = ActivityUtils.findActivity(itemView)
        if (activity != null) {
            itemView.layoutParams.height = activity.window.decorView.height
        }
        itemView.layoutParams.width = DisplayUtils.getScreenWidth(itemView.context)
        val itemContent = readerViewModel.pageLoader.chapterContents
            .get(pageData.chapterId)
        val bookInfo = itemContent?.itemInfo
        // Missing chapter content or item info leaves isVol false, so the non-volume strings are
        // used.
        val isVol = (bookInfo?.subGenre == ItemSubGenreType.VolumeItem)
        val strId: Int
        val strId2: Int
        val statusText: String
        val statusImageId: Int
        if (readerViewModel.pageLoader.isCompleted()) {
            strId =
                if (isVol) R.string.reader_end_page_completed_comic_vol else R.string.reader_end_page_completed_comic
            strId2 =
                if (isVol) R.string.reader_end_page_completed_comic_vol1 else R.string.reader_end_page_completed_comic_1
            statusText = itemView.context.resources.getString(strId)
            val subStatus = itemView.context.resources.getString(strId2)
            statusImageId = R.drawable.comic_reader_recommend_end
            // the first line leaves out the part shown on the second line
            statusFirstText.text = statusText.replace(subStatus, "").trim()
            statusSecondText.text = subStatus
            statusIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    itemView.context.resources,
                    statusImageId,
                    null
                )
            )
        } else {
            strId =
                if (isVol) R.string.reader_end_page_ongoing_comic_vol else R.string.reader_end_page_ongoing_comic
            // The ongoing second line uses one string for both volume and non-volume items.
            strId2 =
                R.string.reader_end_page_ongoing_comic_1
            statusText = itemView.context.resources.getString(strId)
            val subStatus = itemView.context.resources.getString(strId2)
            statusImageId = R.drawable.comic_reader_recommend_updating
            // Same split as the completed branch: if the full text is "X Y" and the sub text is
            // "Y", the first line shows "X".
            statusFirstText.text = statusText.replace(subStatus, "").trim()
            statusSecondText.text = subStatus
            statusIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    itemView.context.resources,
                    statusImageId,
                    null
                )
            )
        }
        val marginLayoutParams =
            recommendContent.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin above the recommendation block is 20 dp when this brand check passes and
        // 30 dp otherwise, converted to rounded pixels.
        if (AppBrand.isReadamo()) {
            marginLayoutParams.topMargin =
                (DisplayUtils.dip2Px(itemView.context, 20.0f).roundToInt())
        } else {
            marginLayoutParams.topMargin =
                (DisplayUtils.dip2Px(itemView.context, 30.0f).roundToInt())
        }
    }

    /**
     * Only the first cell is shown; null data, null or empty cells, or a cell with no books all
     * hide the block.
     */
    private fun bindRecommendData(reader: BookEndRecommendData?) {
        val block: CellViewData =
            reader?.cells?.firstOrNull()
                ?: run {
                    hideRecommend()
                    return
                }
        val recommendBooks = block.books
        if (!recommendBooks.isNullOrEmpty()) {
            showRecommend()
            recommendTitleView.text = block.name
            (recommendContainer.adapter as RecommendBookAdapter).items.clear()
            (recommendContainer.adapter as RecommendBookAdapter).items.addAll(
                recommendBooks
            )
            recommendContainer.adapter?.notifyItemRangeInserted(0, recommendBooks.size)
            // New children are laid out on a later frame, so the show check waits 500 ms; before
            // layout childCount is 0 and nothing would be reported.
            Handler().postDelayed({
                if (isFirstItemVisible()) {
                    refreshVisibleItems()
                }
            }, 500L)
        } else {
            hideRecommend()
        }
    }
}
