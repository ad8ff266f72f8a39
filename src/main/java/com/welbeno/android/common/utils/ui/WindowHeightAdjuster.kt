package com.welbeno.android.common.utils.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Keeps a window's content as tall as the part of the screen the soft keyboard leaves visible, so
 * an input at the bottom of the content stays above the keyboard. With hideNavigationBar the
 * content reaches down under the (hidden) navigation bar: the height runs from the screen top.
 */
object WindowHeightAdjuster {

    fun attach(content: View, hideNavigationBar: Boolean) {
        val child = (content as? ViewGroup)?.getChildAt(0) ?: return
        var lastHeight = 0
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            child.getWindowVisibleDisplayFrame(frame)
            val usableHeight = if (hideNavigationBar) frame.bottom else frame.height()
            if (usableHeight > 0 && usableHeight != lastHeight) {
                lastHeight = usableHeight
                child.layoutParams.height = usableHeight
                child.requestLayout()
            }
        }
    }
}
