/*
 * Decides, on the first pre-draw after themeTwoView has a layout, whether the second stat label
 * fits; if not, it hides the label and its divider. Fit means the laid-out text equals list[1].
 * Having decided once, it unregisters itself, and it always lets drawing continue.
 */
package com.welbeno.android.business.feed.viewholder.recommend2r3c

import android.view.View
import android.view.ViewTreeObserver
import com.bytedance.common.utility.Logger

class TextFitListener(private val list: MutableList<String>, private val holder: Recommend2R3CBookVH) :
    ViewTreeObserver.OnPreDrawListener {
    /**
     * While themeTwoView has no layout yet, nothing changes and the listener stays registered to
     * try again on the next pre-draw.
     */
    override fun onPreDraw(): Boolean {
        // 当themeTwoView完成布局后，判断是否能完整显示，如果不能就把themeTwoView隐藏
        if (holder.themeTwoView.layout != null) {
            // Any difference from the full list[1], such as shortened text, counts as not fitting.
            if (holder.themeTwoView.layout.text.toString() != list[1]) {
                holder.dividerView.visibility = View.GONE
                holder.themeTwoView.visibility = View.GONE
                Logger.d("Recommend2R3CellBookVH", "mBookTheme2.layout.text ：${holder.themeTwoView.layout.text} , too long")
            } else {
                holder.dividerView.visibility = View.VISIBLE
                holder.themeTwoView.visibility = View.VISIBLE
                Logger.d("Recommend2R3CellBookVH", "mBookTheme2.layout.text ：${holder.themeTwoView.layout.text} , not too long")
            }
            // Removed only after a decision, so each registration acts at most once.
            holder.themeTwoView.viewTreeObserver.removeOnPreDrawListener(this)
        }
        // Returning true lets the current frame draw.
        return true
    }
}
