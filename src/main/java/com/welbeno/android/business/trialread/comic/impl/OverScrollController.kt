/*
 * Connects an OverScrollView's scrolling to the reader's current item. A scroll-change listener
 * registered in init passes scrollY to the item's arrow progress and switches the footer text once
 * scrollY passes a 20dp threshold. The ReaderStateListener callbacks handle the rest. A vertical
 * over-scroll calls onReachEnd when the last page is in view and the book provider allows it, and
 * jumps to the reader past the same threshold. A consumed scroll clears the view.
 * accumulatedScroll is the only mutable state, summed from every vertical over-scroll.
 */
package com.welbeno.android.business.trialread.comic.impl

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.common.utility.Logger
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.common.app.BaseApplication2
import com.belnevio.comic.lib.contract.ReaderStateListener
import com.belnevio.comic.lib.ui.firstLastTips.OverScrollView

class OverScrollController(
    readerViewModel: TrialReadViewModel,
    mOverScrollView: OverScrollView
) :
    ReaderStateListener {

    private val viewModel: TrialReadViewModel = readerViewModel
    private val overScrollView: OverScrollView = mOverScrollView

    private var accumulatedScroll: Int = 0

    init {
        overScrollView.viewTreeObserver.addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val currentY = overScrollView.scrollY
                viewModel.currentItem?.setArrowProgress(currentY)
                val density = BaseApplication2.inst.resources.displayMetrics.density
                // The threshold is 20dp rounded to pixels: at density 3.0 it is (60 + 0.5).toInt()
                // = 60, so the footer text switches from scrollY 61.
                if (currentY > (20 * density + 0.5f).toInt()) {
                    viewModel.currentItem?.updateFooterText(true)
                } else {
                    viewModel.currentItem?.updateFooterText(false)
                }
            }
        })
    }

    override fun onHorizontalOverScroll(progress: Int) {

    }

    override fun onVerticalOverScroll(pageIndex: Int) {
        // The return inside run and let leaves onVerticalOverScroll entirely, so when the last
        // visible position has no view, the threshold check below is skipped as well.
        viewModel.comicClient.run {
            (frameController.comicRecyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                val lastVisibleChild = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
                    ?: return
                val lastBottom = lastVisibleChild.bottom
                Logger.d(
                    OverScrollController::class.java.simpleName,
                    "mOverScrollView.scrollY: ${overScrollView.scrollY}, lastBottom: $lastBottom," +
                            " verticalX: $accumulatedScroll, deltaY: $pageIndex"
                )
                accumulatedScroll += pageIndex
                // onReachEnd fires only when the last visible page's bottom is at or above the
                // over-scroll view's bottom and both isSyncing and isReady return true.
                if (lastBottom <= overScrollView.bottom &&
                    bookProvider.isSyncing()
                ) {
                    if (bookProvider.isReady()) {
                        overScrollView.onReachEnd()
                    }
                }
            }
        }
        // Same 20dp threshold as the scroll listener in init, so the footer text and this jump
        // agree on how far the pull must go.
        val currentY = overScrollView.scrollY
        val density = BaseApplication2.inst.resources.displayMetrics.density
        if (currentY > (20 * density + 0.5f).toInt()) {
            viewModel.currentItem?.jumpToReader()
        }
    }

    /**
     * The footer text is always reset first; then a true visibility clears the start side and
     * false clears the end side.
     */
    override fun onScrollConsumed(visibility: Boolean) {
        viewModel.currentItem?.updateFooterText(false)
        if (visibility) {
            overScrollView.clearStart()
        } else {
            overScrollView.clearEnd()
        }
    }
}
