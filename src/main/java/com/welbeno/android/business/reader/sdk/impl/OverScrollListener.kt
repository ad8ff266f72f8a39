/*
 * Turns overscroll notifications from the reader into start and end tips on an OverScrollView,
 * plus a throttled toast. Each direction handler first checks whether the reader is in its layout.
 * It then reads the edge positions of the first and last visible items. Together with bookProvider
 * checks, these positions decide whether onReachStart or onReachEnd fires. showContinueReadToast
 * chooses a message from the turn mode and the current item, and uses showAtFirst with a delayed
 * Handler reset so that a burst of events shows only one toast.
 */
package com.welbeno.android.business.reader.sdk.impl

import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.contract.ReaderStateListener
import com.belnevio.comic.lib.ui.firstLastTips.OverScrollView

class OverScrollListener(private val readerViewModel: ReaderViewModel, private val overScrollView: OverScrollView) : ReaderStateListener {

    /**
     * Milliseconds after a toast before showContinueReadToast may show another.
     */
    private var delayMillis: Long = 2000
    /**
     * Becomes false once a toast is shown and true again after delayMillis, so repeated overscroll
     * events in one drag show a single toast.
     */
    private var showAtFirst: Boolean = true

    override fun onVerticalOverScroll(vertical: Int) {
        // Only vertical reading is handled here; onHorizontalOverScroll has the opposite guard, so
        // each event is acted on by at most one of the two.
        if (readerViewModel.comicClient.comicConfig.isHorizontal) return
        val layoutManager = readerViewModel.comicClient.frameController.comicRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // When no item is laid out, the positions give no view, the edges stay null and
            // neither branch below runs.
            val firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
            val firstItemTop: Int? = firstView?.top
            val lastView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
            val lastItemBottom: Int? = lastView?.bottom
            // Start case: the first visible item's top is at or above the list top, and the
            // provider reports the first chapter with its first page visible. Only a negative
            // amount, a pull past the start, also shows the toast.
            if (firstItemTop != null && firstItemTop <= 0
                    && readerViewModel.comicClient.bookProvider.isInFirstChapter()
                    && readerViewModel.comicClient.bookProvider.isFirstPageVisible()) {
                overScrollView.onReachStart()
                if (vertical < 0) {
                    showContinueReadToast(true)
                }
            } else if (lastItemBottom != null && lastItemBottom <= overScrollView.bottom
                    && readerViewModel.comicClient.bookProvider.isSyncing()
                    && readerViewModel.comicClient.bookProvider.isReady()) {
                // End case: the last item's bottom is at or above the OverScrollView's bottom, and
                // isSyncing and isReady both hold. A positive amount also shows the end toast.
                overScrollView.onReachEnd()
                if (vertical > 0) {
                    showContinueReadToast(false)
                }
            }
        }
    }

    override fun onHorizontalOverScroll(horizontal: Int) {
        if (!readerViewModel.comicClient.comicConfig.isHorizontal) return
        val layoutManager = readerViewModel.comicClient.frameController.comicRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
            val firstItemLeft: Int? = firstView?.left
            val lastView = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
            val lastItemLeft: Int? = lastView?.left
            // The sign of horizontal picks the branch. With isTurnLeft, a negative amount tests
            // the first item and a positive amount tests the last. Without isTurnLeft the item
            // checks swap: a negative amount tests the last item with the isSyncing and isReady
            // pair and calls onReachStart, and a positive amount tests the first item and calls
            // onReachEnd.
            if (horizontal < 0) {
                if (readerViewModel.comicClient.comicConfig.isTurnLeft) {
                    if (firstItemLeft != null && firstItemLeft >= 0
                            && readerViewModel.comicClient.bookProvider.isInFirstChapter()
                            && readerViewModel.comicClient.bookProvider.isFirstPageVisible()) {
                        showContinueReadToast(true)
                        overScrollView.onReachStart()
                    }
                } else {
                    if (lastItemLeft != null && lastItemLeft >= 0
                            && readerViewModel.comicClient.bookProvider.isSyncing()
                            && readerViewModel.comicClient.bookProvider.isReady()) {
                        showContinueReadToast(true)
                        overScrollView.onReachStart()
                    }
                }
            } else if (horizontal > 0) {
                if (readerViewModel.comicClient.comicConfig.isTurnLeft) {
                    if (lastItemLeft != null && lastItemLeft <= 0
                            && readerViewModel.comicClient.bookProvider.isSyncing()
                            && readerViewModel.comicClient.bookProvider.isReady()) {
                        showContinueReadToast(false)
                        overScrollView.onReachEnd()
                    }
                } else {
                    if (firstItemLeft != null && firstItemLeft <= 0
                            && readerViewModel.comicClient.bookProvider.isInFirstChapter()
                            && readerViewModel.comicClient.bookProvider.isFirstPageVisible()) {
                        showContinueReadToast(false)
                        overScrollView.onReachEnd()
                    }
                }
            }
        }
    }

    /**
     * Horizontal reading clears the start tip, vertical clears the end tip.
     */
    override fun onScrollConsumed(isHorizontal: Boolean) {
        if (isHorizontal) {
            overScrollView.clearStart()
        } else {
            overScrollView.clearEnd()
        }
    }

    /**
     * fromFirst flips showFirst when isTurnRight holds. For example, showFirst = true with
     * isTurnRight gives fromFirst = false and an end message, while showFirst = false gives a
     * start message.
     */
    private fun showContinueReadToast(showFirst: Boolean) {
        // While a toast is within its delay window, every call returns here without building a
        // message.
        if (!showAtFirst) return
        showAtFirst = false
        val toastRightStr: String
        val fromFirst = showFirst != readerViewModel.comicClient.comicConfig.isTurnRight
        // Volume wording is used instead of episode wording only when the current item's sub-genre
        // is VolumeItem.
        val isVolToast = readerViewModel.pageLoader.getCurrentItemSubGenre() == ItemSubGenreType.VolumeItem
        if (fromFirst) {
            toastRightStr = if (isVolToast) {
                BaseApplication2.inst.getString(R.string.read_first_vol_continue_read_toast)
            } else {
                BaseApplication2.inst.getString(R.string.read_first_episode_continue_read_toast)
            }
        } else {
            // At the end, a completed work gets its own message ahead of the volume or episode
            // choice.
            toastRightStr = if (readerViewModel.pageLoader.isCompleted()) {
                BaseApplication2.inst.getString(R.string.read_completed_continue_read_toast)
            } else if (isVolToast) {
                BaseApplication2.inst.getString(R.string.read_latest_vol_continue_read_toast)
            } else {
                BaseApplication2.inst.getString(R.string.read_latest_episode_continue_read_toast)
            }
        }
        // Handler() binds to the calling thread's Looper, so this call needs a thread that has
        // one, such as the main thread where RecyclerView scroll callbacks run.
        Handler().postDelayed({
            showAtFirst = true
        }, delayMillis)
        // If no Activity is found for overScrollView, no toast appears, but the throttle is
        // already set until the delayed reset.
        ActivityUtils.getActivity(overScrollView)?.let { ToastUtils.showIconToastText(it, toastRightStr, 1000) }
    }
}
