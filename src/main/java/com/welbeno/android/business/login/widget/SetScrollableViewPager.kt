/*
 * ViewPager whose paging can be switched off at run time through canScroll.
 */
package com.welbeno.android.business.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SetScrollableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    var canScroll = true

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false from both touch hooks stops swipes from changing pages, while children
        // still get their touches.
        if (!canScroll) {
            return false
        }
        return super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!canScroll) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
