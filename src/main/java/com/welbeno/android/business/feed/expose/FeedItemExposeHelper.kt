/*
 * Reports to an ItemVisibilityListener, for each adapter position in a RecyclerView's visible
 * range, whether that item's view is on screen. checkExposure runs on every scroll event and
 * scroll-state change, and also from ExposureManager's flush when an app bar moves. It reads the
 * first and last visible positions from the layout manager, then tests each item's view with
 * getGlobalVisibleRect. Nothing is reported while enabled is false or while the RecyclerView
 * itself is not on screen.
 */
package com.welbeno.android.business.feed.expose

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.common.utility.Logger
import com.welbeno.android.common.extensions.isVisible

class FeedItemExposeHelper(private val recyclerView: RecyclerView, private val listener: ItemVisibilityListener, private val enabled: Boolean = true) {
    companion object {
        private const val TAG = "FeedItemExposeHelper"
    }
    init {
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Values 0, 1 and 2 are RecyclerView's idle, dragging and settling states, so
                // every standard state change triggers a check.
                if (newState == 0//静止
                    || newState == 1//直接触摸拖拽滚动
                    || newState == 2//非直接拖拽（惯性滚动状态）
                ) {
                    checkExposure()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkExposure()
            }
        })
        // Registering here lets ExposureManager reach this helper without any caller setup, and
        // the weak reference does not keep the helper alive.
        ExposureManager.register(this)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun checkExposure() {
        //没有显示的时候直接过滤
        if (!enabled || !recyclerView.isVisible || !recyclerView.isShown || !recyclerView.getGlobalVisibleRect(Rect())) {
            return
        }
        try {
            // With an unrecognised layout manager these defaults stay, so only position 0 is
            // checked, and with orientation -1 it is reported as not visible if its view is shown.
            var anchorPositions = intArrayOf(0, 0)
            var orientation = -1
            val layoutManager = recyclerView.layoutManager

            if (layoutManager is LinearLayoutManager) {
                anchorPositions = getLinearPositions(layoutManager)
                orientation = layoutManager.orientation
            } else if (layoutManager is StaggeredGridLayoutManager) {
                anchorPositions = getStaggeredPositions(layoutManager)
                orientation = layoutManager.orientation
            } else if (layoutManager is GridLayoutManager) {
                anchorPositions = getGridPositions(layoutManager)
                orientation = layoutManager.orientation
            }
            if (anchorPositions.size < 2) {
                return
            }
            Logger.d(TAG, "visible items position：" + anchorPositions[0] + "---" + anchorPositions[1])
            for (i in anchorPositions[0]..anchorPositions[1]) {
                reportItem(layoutManager?.findViewByPosition(i), i, orientation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportItem(view: View?, anchorPosition: Int, orientation: Int) {
        //没有显示的时候直接过滤
        if (view == null || (view.visibility != View.VISIBLE || !view.isShown || !view.getGlobalVisibleRect(Rect()))) {
            return
        }
        val rect = Rect()
        val isVisible = view.getGlobalVisibleRect(rect)
        // The 0.0f factor makes any positive visible size count, e.g. 1 px of a 200 px tall item
        // in a vertical list passes. The orientation must match the layout's axis.
        val verVisibility = orientation == RecyclerView.VERTICAL && rect.height() > view.measuredHeight * 0.0f
        val horVisibility = orientation == RecyclerView.HORIZONTAL && rect.width() > view.measuredWidth * 0.0f
        val visibility  = isVisible && (verVisibility || horVisibility)
        if (visibility && enabled) {
            listener.onItemVisibilityChanged(true, anchorPosition)

        } else {
            listener.onItemVisibilityChanged(false, anchorPosition)
        }
    }

    private fun getLinearPositions(layoutManager: LinearLayoutManager): IntArray {
        return intArrayOf(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
    }

    private fun getGridPositions(layoutManager: GridLayoutManager): IntArray {
        return intArrayOf(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
    }

    private fun getStaggeredPositions(layoutManager: StaggeredGridLayoutManager): IntArray {
        val array2 = IntArray(layoutManager.spanCount)
        val array3 = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(array2)
        layoutManager.findLastVisibleItemPositions(array3)
        return mergePositions(array2, array3)
    }

    /**
     * Takes the smallest first-visible position across spans and the largest last-visible one,
     * e.g. spans first {3, 1} and last {6, 8} give {1, 8}.
     */
    private fun mergePositions(array1: IntArray, array2: IntArray): IntArray {
        var min = array1[0]
        var max = array2[0]
        for (i in 1..array1.size - 1) {
            if (min > array1[i]) min = array1[i]
        }
        for (i in 1..array2.size - 1) {
            if (max < array2[i]) max = array2[i]
        }
        return intArrayOf(min, max)
    }
}
