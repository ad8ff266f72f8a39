/*
 * Snaps a RecyclerView so that an item settles at the container's center, and reports each fling
 * target position to listeners. attachToRecyclerView stores the view; the base SnapHelper then
 * calls findSnapView when scrolling stops, findTargetSnapPosition on a fling, and createScroller
 * for the animated scroll. All three measure items with distanceToCenter against an
 * OrientationHelper cached per layout manager, and the vertical axis wins whenever the manager can
 * scroll vertically. When the list cannot scroll further toward its end, the last attached child
 * is chosen instead of the centered one, so the final item can settle.
 */
package com.welbeno.android.business.feed.widget

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs
import kotlin.math.min

class FeedSnapHelper : SnapHelper() {

    /**
     * Listeners get the new target position and the previously stored one; the list is created on
     * first use.
     */
    private val listeners: List<OnSnapListener> by lazy { ArrayList<OnSnapListener>() }
    private var horizontalHelper: OrientationHelper? = null
    private var verticalHelper: OrientationHelper? = null
    /**
     * Last position passed to listeners, starting at 0; it is updated even when the target is -1.
     */
    private var snapPosition: Int = 0
    private var recyclerView: RecyclerView? = null

    /**
     * Each listener must see the old value before snapPosition is overwritten, so the loop runs
     * before the assignment.
     */
    private fun dispatchSnapChanged(position: Int) {
        for (listener in listeners) {
            listener.onSnapPositionChanged(position, snapPosition)
        }
        snapPosition = position
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // Stored so createScroller can read the context and findCenterChild can check scroll
        // limits.
        this.recyclerView = recyclerView
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Each axis gets the signed offset of the target's center from the container center, or 0
        // when the manager cannot scroll that way.
        out[0] = if (layoutManager.canScrollHorizontally()) {
            distanceToCenter(layoutManager, targetView, this.getHorizontalHelper(layoutManager))
        } else {
            0
        }
        out[1] = if (layoutManager.canScrollVertically()) {
            distanceToCenter(layoutManager, targetView, this.getVerticalHelper(layoutManager))
        } else {
            0
        }
        return out
    }

    /**
     * canScrollVertically() is checked first, so when both checks pass the vertical helper decides.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager.canScrollVertically()) {
            this.findCenterChild(layoutManager, this.getVerticalHelper(layoutManager))
        } else {
            if (layoutManager.canScrollHorizontally()) this.findCenterChild(layoutManager, this.getHorizontalHelper(layoutManager))
            else null
        }
    }

    /**
     * The chosen position, including -1 when none is found, goes to listeners before it is
     * returned to the base class.
     */
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int =
        findSnapPosition(layoutManager, velocityX, velocityY).also { dispatchSnapChanged(it) }

    private fun findSnapPosition(manager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val itemCount = manager.itemCount
        if (itemCount == 0) {
            return -1
        }
        val helper = getOrientationHelper(manager) ?: return -1
        // closestStart tracks the child centered at or before the container center with the
        // smallest gap, and closestEnd the nearest one at or after it; an exactly centered child
        // becomes both.
        var closestStart: View? = null
        var closestEnd: View? = null
        var startDistance = Int.MIN_VALUE
        var endDistance = Int.MAX_VALUE
        for (i in 0 until manager.childCount) {
            val child = manager.getChildAt(i) ?: continue
            val distance = distanceToCenter(manager, child, helper)
            // Since startDistance starts at Int.MIN_VALUE, adding 1 cannot overflow, and the test
            // keeps the largest non-positive distance.
            if (startDistance + 1 <= distance && distance <= 0) {
                startDistance = distance
                closestStart = child
            }
            if (distance >= 0 && endDistance > distance) {
                endDistance = distance
                closestEnd = child
            }
        }
        val forwardDirection = isForwardFling(manager, velocityX, velocityY)
        // A forward fling targets the nearest child past the center, and a backward fling the
        // nearest one before it.
        if (forwardDirection && closestEnd != null) {
            return manager.getPosition(closestEnd)
        }
        if (!forwardDirection && closestStart != null) {
            return manager.getPosition(closestStart)
        }
        // If that side has no child, the nearest child on the other side is used and the target
        // steps one position from it. In a normal layout forward adds 1 and backward subtracts 1;
        // a reverse layout flips this.
        closestEnd = if (forwardDirection) closestStart else closestEnd
        if (closestEnd != null) {
            val position = manager.getPosition(closestEnd)
            val targetPosition = position + if (isReverseLayout(manager) == forwardDirection) -1 else 1
            // A step outside 0 until itemCount yields -1.
            if (targetPosition >= 0 && targetPosition < itemCount) {
                return targetPosition
            }
        }
        return -1
    }

    private fun isForwardFling(manager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Boolean {
        // Zero velocity counts as a backward fling.
        return if (manager.canScrollHorizontally()) velocityX > 0
        else velocityY > 0
    }

    private fun isReverseLayout(manager: RecyclerView.LayoutManager): Boolean {
        val itemCount = manager.itemCount
        if (manager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val vectorProvider = manager as RecyclerView.SmoothScroller.ScrollVectorProvider
            // A negative component in the vector toward the last item marks the layout as
            // reversed; managers without a scroll vector provider count as not reversed.
            val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
            if (vectorForEnd != null) {
                return vectorForEnd.x < 0f || vectorForEnd.y < 0f
            }
        }
        return false
    }

    /**
     * Only managers that provide scroll vectors get a scroller; the others get null.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? = if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) object : LinearSmoothScroller(recyclerView?.context) {
        // Once the target view is laid out, the remaining scroll is recomputed as its distance to
        // center. The action is updated only when the deceleration time is positive.
        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
            val recyclerView = recyclerView ?: return
            recyclerView.layoutManager?.also { layoutManager ->
                calculateDistanceToFinalSnap(layoutManager, targetView)?.also { snapDistances ->
                    val dx = snapDistances[0]
                    val dy = snapDistances[1]
                    val time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)))
                    if (time > 0) {
                        action.update(dx, dy, time, mDecelerateInterpolator)
                    }
                }
            }
        }

        // Milliseconds per pixel: densityDpi 480 gives about 0.21 ms, so 1000 px would take 209 ms
        // before the cap below.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = 100f / displayMetrics.densityDpi

        // Caps each scroll-time estimate at 100 ms. The deceleration time in onTargetFound is
        // derived from this value, so it stays bounded too.
        override fun calculateTimeForScrolling(dx: Int) = min(100, super.calculateTimeForScrolling(dx))
    } else null

    private fun distanceToCenter(
        layoutManager: RecyclerView.LayoutManager,
        view: View,
        helper: OrientationHelper
    ): Int {
        // Uses integer halving. A child starting at 100 with size 200 has center 200; with padding
        // 0 and total space 1080 the container center is 540, giving -340, so the child lies
        // before the center.
        val childCenter = helper.getDecoratedStart(view) + helper.getDecoratedMeasurement(view) / 2
        val containerCenter = helper.startAfterPadding + helper.totalSpace / 2
        return childCenter - containerCenter
    }

    private fun findCenterChild(manager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = manager.childCount
        if (childCount == 0) {
            return null
        }
        // Compared by identity with the cached helpers, which the getters always store, to tell
        // which axis is being checked.
        if (helper == horizontalHelper) {
            if (recyclerView?.canScrollHorizontally(1) == false) {
                return manager.getChildAt(childCount - 1)
            }
        }
        if (helper == verticalHelper) {
            if (recyclerView?.canScrollVertically(1) == false) {
                return manager.getChildAt(childCount - 1)
            }
        }
        var closestChild: View? = null
        val center = helper.startAfterPadding + helper.totalSpace / 2
        var absClosest = Int.MAX_VALUE
        // On a tie the earlier child stays, because only a strictly smaller distance replaces it.
        for (i in 0 until childCount) {
            val child = manager.getChildAt(i)
            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val absDistance = abs(childCenter - center)
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    private fun getOrientationHelper(manager: RecyclerView.LayoutManager): OrientationHelper? {
        return if (manager.canScrollVertically()) {
            getVerticalHelper(manager)
        } else if (manager.canScrollHorizontally()) {
            getHorizontalHelper(manager)
        } else {
            null
        }
    }

    private fun getVerticalHelper(manager: RecyclerView.LayoutManager): OrientationHelper {
        // The cached helper is reused only for the same layout manager instance; another manager
        // gets a new helper that replaces the cache.
        var helper = verticalHelper
        if (helper != null) {
            if (helper.layoutManager !== manager) {
                helper = null
            }
            if (helper != null) {
                return helper as OrientationHelper
            }
        }
        return OrientationHelper.createVerticalHelper(manager).also { verticalHelper = it }
    }

    /**
     * Same caching rule as getVerticalHelper, for the horizontal axis.
     */
    private fun getHorizontalHelper(manager: RecyclerView.LayoutManager): OrientationHelper {
        var helper = horizontalHelper
        if (helper != null) {
            if (helper.layoutManager !== manager) {
                helper = null
            }
            if (helper != null) {
                return helper as OrientationHelper
            }
        }
        return OrientationHelper.createHorizontalHelper(manager).also { horizontalHelper = it }
    }

    interface OnSnapListener {
        fun onSnapPositionChanged(newSnapPosition: Int, oldSnapPosition: Int)
    }

    companion object
}
