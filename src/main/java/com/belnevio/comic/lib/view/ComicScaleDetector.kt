package com.belnevio.comic.lib.view

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * Pinch detector for the comic views: a ScaleGestureDetector whose callbacks hand this detector to
 * a [SimpleScaleListener].
 */
class ComicScaleDetector(context: Context, private val listener: SimpleScaleListener) {

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScaleBegin(d: ScaleGestureDetector): Boolean = listener.onScaleBegin(this@ComicScaleDetector)

        override fun onScale(d: ScaleGestureDetector): Boolean = listener.onScale(this@ComicScaleDetector)

        override fun onScaleEnd(d: ScaleGestureDetector) = listener.onScaleEnd(this@ComicScaleDetector)
    })

    /**
     * Scale change since the previous scale event, e.g. 1.1 when the fingers moved 10% apart.
     */
    fun getScaleFactor(): Float = detector.scaleFactor

    fun onTouchEvent(ev: MotionEvent): Boolean = detector.onTouchEvent(ev)

    /**
     * Every callback is optional; a scale gesture starts unless onScaleBegin returns false.
     */
    open class SimpleScaleListener {
        open fun onScaleBegin(detector: ComicScaleDetector?): Boolean = true

        open fun onScale(detector: ComicScaleDetector): Boolean = false

        open fun onScaleEnd(detector: ComicScaleDetector) {}
    }
}
