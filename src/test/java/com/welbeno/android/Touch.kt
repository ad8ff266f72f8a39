package com.welbeno.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A finger on the screen: a tap goes to the view's window at the view's place, so a covered view misses it. */
object Touch {
    fun tap(view: View) = tap(view, view.width / 2f, view.height / 2f)

    /** A tap at a point (x, y) of the view, from its top left corner. */
    fun tap(view: View, x: Float, y: Float) {
        assertTrue("$view is on screen", view.isShown && view.width > 0 && view.height > 0)
        // Nothing draws the window here, so a scroll (a pager's page, a tab row centring its tab) would never
        // settle and its scroll view would take the finger for a drag: a frame is drawn first, as on a device.
        view.rootView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), it, at[0] + x, at[1] + y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // Past the clicks' 500 ms debounce lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }
}
