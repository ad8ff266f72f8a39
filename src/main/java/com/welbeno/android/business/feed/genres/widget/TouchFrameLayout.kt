/*
 * Watches each gesture that passes through it and turns off user swiping on a controlled
 * ViewPager2. This happens once a move is more vertical than horizontal. Swiping is turned back on
 * when the gesture ends or is cancelled.
 */
package com.welbeno.android.business.feed.genres.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * 用于划分 ViewPager2 触摸事件
 */
class TouchFrameLayout : FrameLayout {

  /** 手势按下时的初始位置 */
  private var startX: Int = 0
  private var startY: Int = 0

  private var controlledViewPager: ViewPager2? = null

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  fun setControlledViewPager(viewPager: ViewPager2?) {
    this.controlledViewPager = viewPager
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    when (ev?.action) {
      MotionEvent.ACTION_DOWN -> {
        startX = ev.x.toInt()
        startY = ev.y.toInt()
      }
      MotionEvent.ACTION_MOVE -> {
        val endX = ev.x.toInt()
        val endY = ev.y.toInt()
        val distanceX = Math.abs(endX - startX)
        val distanceY = Math.abs(endY - startY)
        // Distances are measured from this gesture's down point. Down at (10, 10) and a move to
        // (14, 30) give 4 < 20, so paging stays off until up or cancel.
        if (distanceX < distanceY && controlledViewPager?.isUserInputEnabled == true) {
          controlledViewPager?.isUserInputEnabled = false

        }
      }
      // Re-enables swiping even when this gesture never turned it off.
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_UP -> {
        startX = 0
        startY = 0
        controlledViewPager?.isUserInputEnabled = true
      }
    }
    // Events always go on to the children unchanged.
    return super.dispatchTouchEvent(ev)
  }
}
