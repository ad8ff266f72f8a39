/*
 * A FrameLayout that is both a nested-scrolling child and a nested-scrolling parent. Nested
 * scrolls started by descendants are always accepted and relayed upward: each accept or stop
 * starts or stops this view's own vertical nested scroll, and pre-scroll and scroll deltas pass to
 * ancestors through the child helper. onInterceptTouchEvent takes over vertical drags only while
 * no descendant nested scroll is vertical. onTouchEvent turns those drags into the same pre-scroll
 * and scroll dispatches, and the view never scrolls its own content. Both touch methods share the
 * pointer, drag and lastMotionY fields.
 */
package com.welbeno.android.business.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import com.welbeno.android.common.extensions.runSafely
import kotlin.math.abs

class NestedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    NestedScrollingChild3, NestedScrollingParent3 {

    companion object {
        /**
         * Sentinel value for no current active pointer.
         * Used by [activePointerId].
         */
        private const val INVALID_POINTER = -1
    }

    private var childHelper: NestedScrollingChildHelper? = null
    private var parentHelper: NestedScrollingParentHelper? = null

    private var isDragging = false
    private var activePointerId = INVALID_POINTER
    private var lastMotionY = 0f
    private var touchSlop = 0
    /**
     * Reused output arrays for the dispatch calls; index 1 holds the vertical value.
     */
    private var scrollOffset = IntArray(2)
    private var scrollConsumedOffset = IntArray(2)


    init {
        isNestedScrollingEnabled = true
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Created on first use and then reused; the parent helper below follows the same pattern.
     */
    private fun getScrollingChildHelper(): NestedScrollingChildHelper {
        if (childHelper == null) {
            childHelper = NestedScrollingChildHelper(this)
        }
        return childHelper!!
    }

    private fun getScrollingParentHelper(): NestedScrollingParentHelper {
        if (parentHelper == null) {
            parentHelper = NestedScrollingParentHelper(this)
        }
        return parentHelper!!
    }

    /**
     * The enabled state and all child-side calls are held in the helper, which tracks the ancestor
     * that accepted each scroll type.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        getScrollingChildHelper().isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return getScrollingChildHelper().isNestedScrollingEnabled
    }

    /**
     * This variant takes a consumed array so ancestors can report how much of the unconsumed
     * distance they took; the one below only reports whether dispatch happened.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        getScrollingChildHelper().dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
            offsetInWindow, type, consumed
        )
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return getScrollingChildHelper().dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type
        )
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return getScrollingChildHelper().hasNestedScrollingParent(type)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return getScrollingChildHelper()
            .startNestedScroll(axes, type)
    }

    override fun stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll()
    }

    override fun stopNestedScroll(type: Int) {
        getScrollingChildHelper().stopNestedScroll(type)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return getScrollingChildHelper()
            .dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Descendant scroll is passed upward as it is, with no window offset, so ancestors see the
        // descendant's consumed and unconsumed distance.
        getScrollingChildHelper()
            .dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null,
                type, consumed
            )
    }

    /**
     * Starting this view's own vertical nested scroll with the same type links the descendant and
     * the ancestors into one chain; onStopNestedScroll ends it the same way.
     */
    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        getScrollingParentHelper().onNestedScrollAccepted(child, target, axes, type)
        startNestedScroll(View.SCROLL_AXIS_VERTICAL, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        getScrollingParentHelper().onStopNestedScroll(target, type)
        stopNestedScroll(type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        getScrollingChildHelper()
            .dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null,
                type
            )
    }

    /**
     * Ancestors get the first chance to consume a descendant's pre-scroll and write their share
     * into its consumed array.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        dispatchNestedPreScroll(dx, dy, consumed, null, type)
    }

    /**
     * Non-zero while a descendant's nested scroll is accepted; onInterceptTouchEvent reads it to
     * leave vertical gestures to that descendant.
     */
    override fun getNestedScrollAxes(): Int {
        return getScrollingParentHelper().nestedScrollAxes
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Accepts every nested scroll, whatever the axes or type.
        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val action = event.action

        when (action) {
            MotionEvent.ACTION_MOVE -> {
                // Проверяем вертикальное ли это движение
                val activePointerIndex = if (activePointerId == INVALID_POINTER)
                    return false
                else
                    event.findPointerIndex(activePointerId)

                // activePointerIndex is -1 when the tracked pointer is missing from the event; the
                // read is wrapped in runSafely.
                runSafely {
                    val y = event.getY(activePointerIndex)
                    val yDiff = abs(y - lastMotionY)

                    // Если движение по вертикали больше touchSlop и вложенный скролл
                    // по вертикали не идёт, перехватываем касание
                    if (yDiff > touchSlop
                        && (nestedScrollAxes and View.SCROLL_AXIS_VERTICAL) == 0
                    ) {
                        isDragging = true
                        lastMotionY = y
                        // Keeps ancestors from taking over the rest of the gesture.
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                activePointerId = INVALID_POINTER
                isDragging = false
                // The no-argument stop ends the touch-type nested scroll, which is type 0, the
                // type used when starting it.
                stopNestedScroll()
            }

            MotionEvent.ACTION_DOWN -> {
                lastMotionY = event.y
                activePointerId = event.getPointerId(0)
                isDragging = false
                startNestedScroll(View.SCROLL_AXIS_VERTICAL, 0)
            }
        }

        // Once true, later events of the gesture go to onTouchEvent.
        return isDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                activePointerId = event.getPointerId(0)
                lastMotionY = event.y
                startNestedScroll(
                    View.SCROLL_AXIS_VERTICAL,
                    0
                )
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = event.findPointerIndex(activePointerId)
                if (activePointerIndex == -1) {
                } else {
                    val y = event.getY(activePointerIndex)
                    // Positive when the finger moves up. On the first move past the slop, the slop
                    // is removed so motion starts from zero: lastMotionY 200 and y 170 give 30,
                    // then 6 with touchSlop 24.
                    var deltaY = (lastMotionY - y).toInt()
                    if (!isDragging && Math.abs(deltaY) > touchSlop) {
                        isDragging = true
                        if (deltaY > 0) {
                            deltaY -= touchSlop
                        } else {
                            deltaY += touchSlop
                        }
                    }
                    val oldY = scrollY
                    var dy = deltaY
                    // Ancestors take their share first, and only what is left stays in dy.
                    if (dispatchNestedPreScroll(0, dy, scrollConsumedOffset, scrollOffset, 0)) {
                        dy -= scrollConsumedOffset[1]
                    }
                    // Subtracting the window offset keeps the next delta from counting this view's
                    // own movement on screen.
                    lastMotionY = y - scrollOffset[1]
                    // Cleared because the same array collects consumption from the next dispatch.
                    scrollConsumedOffset[1] = 0
                    // scrollY does not change between these lines, so dyConsumed is 0 and all of
                    // dy goes upward as unconsumed. This runs on every move with a valid pointer,
                    // whether or not isDragging is set.
                    dispatchNestedScroll(
                        0, scrollY - oldY, 0,
                        dy, scrollOffset, 0, scrollConsumedOffset
                    )
                    // The second dispatch can move the view again, so that offset is subtracted
                    // too.
                    lastMotionY -= scrollOffset[1].toFloat()
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                activePointerId = INVALID_POINTER
                isDragging = false
                stopNestedScroll()
            }
        }
        // Claiming every event keeps the whole gesture, from DOWN onward, coming to this view.
        return true
    }

}
