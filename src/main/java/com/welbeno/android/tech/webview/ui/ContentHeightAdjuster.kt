/*
 * attach creates an instance that registers a global layout listener on the first child of the
 * activity's content frame; the listener keeps the instance reachable, so attach stores nothing.
 * On each layout pass the visible window height is compared with the last value seen, and the
 * child's height is rewritten only when that value changed. The height the child had on the first
 * pass is kept as the height to restore.
 */
package com.welbeno.android.tech.webview.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Adjusts the height of the activity's content container to the visible window frame
 * while more than a quarter of the root view is covered, and restores it otherwise.
 */
class ContentHeightAdjuster private constructor(private val activity: Activity) {

    private val contentChild: View
    private val contentLayoutParams: FrameLayout.LayoutParams
    private var originalHeight: Int = 0
    private var heightCaptured = false
    private var lastUsableHeight: Int = 0

    init {
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        // The content frame must already hold a child, so attach belongs after the content view is
        // set.
        contentChild = content.getChildAt(0)
        contentChild.viewTreeObserver.addOnGlobalLayoutListener { adjustContentHeight() }
        contentLayoutParams = contentChild.layoutParams as FrameLayout.LayoutParams
    }

    private fun adjustContentHeight() {
        if (!heightCaptured) {
            originalHeight = contentChild.height
            heightCaptured = true
        }

        val usableHeight = computeVisibleHeight()
        if (usableHeight != lastUsableHeight) {
            val rootView = contentChild.rootView
            val totalHeight = rootView.height
            val heightDifference = totalHeight - usableHeight
            // For example, a 2000 px root with 1200 px visible gives a difference of 800, above
            // 500, so the height becomes 1200; with 1900 px visible the difference is 100, and the
            // original height is restored.
            if (heightDifference > totalHeight / 4) {
                contentLayoutParams.height = totalHeight - heightDifference
            } else {
                contentLayoutParams.height = originalHeight
            }
            contentChild.requestLayout()
            lastUsableHeight = usableHeight
        }
    }

    private fun computeVisibleHeight(): Int {
        val displayFrame = Rect()
        contentChild.getWindowVisibleDisplayFrame(displayFrame)
        return displayFrame.bottom - displayFrame.top
    }

    companion object {
        @JvmStatic
        fun attach(activity: Activity) {
            ContentHeightAdjuster(activity)
        }
    }
}
