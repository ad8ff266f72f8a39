/*
 * Passes every touch event through a scale detector and a gesture detector before normal dispatch,
 * so they see the stream even when a child consumes it. Their callbacks act on the BaseComicView2
 * at child index 0 and do nothing if that child is absent or of another type.
 */
package com.belnevio.comic.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Forwards pinch and fling gestures to the comic view held as its first child.
 */
open class GestureFrameLayout @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, set, defStyle) {
    private val scaleDetector = ComicScaleDetector(context, ScaleListener())
    private val gestureDetector = GestureDetector(context, FrameGestureListener())

    inner class FrameGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            event: MotionEvent?,
            e: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Velocities are truncated to Int; with no BaseComicView2 child the fling is reported
            // as unhandled.
            return recycler
                ?.handleFling(velocityX.toInt(), velocityY.toInt())
                ?: false
        }

        // GestureDetector keeps tracking a gesture, and can later report onFling, only if onDown
        // returns true.
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }
    }

    inner class ScaleListener : ComicScaleDetector.SimpleScaleListener() {
        /**
         * One pinch is bracketed in order: startScale, then scaleBy for each incremental factor,
         * then endScale.
         */
        override fun onScaleBegin(detector: ComicScaleDetector?): Boolean {
            recycler?.startScale()
            return true
        }

        override fun onScale(detector: ComicScaleDetector): Boolean {
            recycler?.scaleBy(detector.getScaleFactor())
            return true
        }

        override fun onScaleEnd(detector: ComicScaleDetector) {
            recycler?.endScale()
        }
    }

    private val recycler: BaseComicView2?
        get() = getChildAt(0) as? BaseComicView2

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(ev)
        gestureDetector.onTouchEvent(ev)
        // The detectors' results are ignored, so children still receive every event as usual.
        return super.dispatchTouchEvent(ev)
    }
}
