/*
 * Adds its own long-press timer on top of the platform GestureDetector. On a down it keeps a copy
 * of the event and posts a delayed runnable that hands that copy to notifyLongPress. A move beyond
 * touch slop, an up, a cancel or a second pointer removes the runnable. Every event is still
 * passed on to GestureDetector, so the listener's other callbacks fire as usual.
 */
package com.belnevio.comic.lib.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Gesture detector that reports long presses through [LongPressListener.notifyLongPress].
 */
open class LongPressGestureDetector(context: Context, listener: LongPressListener) :
    GestureDetector(context, listener) {

    open class LongPressListener : SimpleOnGestureListener() {

        open fun notifyLongPress(ev: MotionEvent) {
        }
    }

    /**
     * Bound to the main looper, so notifyLongPress runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()

    private var downRawX = 0F
    private var downRawY = 0F
    private var lastUpTime = 0L
    /**
     * Held as a copy made with MotionEvent.obtain; the previous copy is recycled on each new down.
     */
    private var lastDownEvent: MotionEvent? = null

    private val longPressRunnable = Runnable {
        // Non-null here because the runnable is posted only after lastDownEvent has been set.
        listener.notifyLongPress(lastDownEvent!!)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastDownEvent?.recycle()
                lastDownEvent = MotionEvent.obtain(ev)
                // A down right after the last up may be a double tap, so no long press is scheduled then
                if (ev.downTime - lastUpTime > doubleTapTimeout) {
                    downRawX = ev.rawX
                    downRawY = ev.rawY
                    handler.postDelayed(longPressRunnable, longPressTimeout)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Compared per axis in raw screen coordinates: with a slop of 8 px, moving 10 px
                // in x cancels even if y has not changed.
                if (abs(ev.rawX - downRawX) > touchSlop || abs(ev.rawY - downRawY) > touchSlop) {
                    handler.removeCallbacks(longPressRunnable)
                }
            }
            MotionEvent.ACTION_UP -> {
                // Stored for the double-tap check on the next down.
                lastUpTime = ev.eventTime
                handler.removeCallbacks(longPressRunnable)
            }
            // A second finger signals a pinch or other multi-touch, not a long press.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN -> {
                handler.removeCallbacks(longPressRunnable)
            }
        }
        return super.onTouchEvent(ev)
    }
}
