package com.belnevio.comic.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView base of the comic list: pinch zoom (driven by GestureFrameLayout through
 * startScale, scaleBy and endScale), panning while zoomed, and tap / long-tap callbacks.
 */
open class BaseComicView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * A pinch may go to the touch rates while fingers are down; on release the scale settles back
     * into minScaleRate..maxScaleRate.
     */
    var maxScaleRate = 2f
    var minScaleRate = 1f
    var maxScaleTouchRate = 3f
    var minScaleTouchRate = 0.7f

    private var scale = 1f
    private var lastPanX = 0f
    private var tapListener: ((MotionEvent) -> Unit)? = null
    private var longTapListener: ((MotionEvent) -> Unit)? = null

    private val tapDetector = LongPressGestureDetector(context, object : LongPressGestureDetector.LongPressListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.invoke(e)
            return tapListener != null
        }

        override fun notifyLongPress(ev: MotionEvent) {
            longTapListener?.invoke(ev)
        }
    })

    fun setTapListener(listener: (MotionEvent) -> Unit) {
        tapListener = listener
    }

    fun setLongTapListener(listener: (MotionEvent) -> Unit) {
        longTapListener = listener
    }

    fun isScaled(): Boolean = scale != 1f

    fun startScale() {
        stopScroll()
    }

    fun scaleBy(factor: Float) {
        scale = (scale * factor).coerceIn(minScaleTouchRate, maxScaleTouchRate)
        applyScale()
    }

    fun endScale() {
        scale = scale.coerceIn(minScaleRate, maxScaleRate)
        applyScale()
    }

    /**
     * A fling while zoomed moves the list at the speed seen on screen; unzoomed flings are left to
     * RecyclerView's own touch handling.
     */
    fun handleFling(velocityX: Int, velocityY: Int): Boolean {
        if (!isScaled()) return false
        return fling((velocityX / scale).toInt(), (velocityY / scale).toInt())
    }

    private fun applyScale() {
        scaleX = scale
        scaleY = scale
        panBy(0f)
    }

    /**
     * Horizontal pan of the zoomed list, kept so that the scaled content still covers this view.
     */
    private fun panBy(dx: Float) {
        val limit = (width * (scale - 1f) / 2f).coerceAtLeast(0f)
        translationX = (translationX + dx).coerceIn(-limit, limit)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        tapDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (isScaled()) {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastPanX = e.rawX
                MotionEvent.ACTION_MOVE -> {
                    panBy(e.rawX - lastPanX)
                    lastPanX = e.rawX
                }
            }
        }
        return super.onTouchEvent(e)
    }
}
