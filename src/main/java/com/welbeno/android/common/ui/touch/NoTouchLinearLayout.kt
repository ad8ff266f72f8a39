/*
 * A LinearLayout that can refuse all touch input: while touch is disabled, it rejects each event
 * before any child sees it.
 */
package com.welbeno.android.common.ui.touch

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class NoTouchLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
  : LinearLayout(context, attrs, defStyle){

  private var touchEnable = true

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // Returning false also tells the parent that the gesture was not handled.
    if (!touchEnable) return false
    return super.dispatchTouchEvent(ev)
  }

  fun setTouchEnable(enable: Boolean) {
    touchEnable = enable
  }
}
