package com.welbeno.android.common.utils.touch

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

/**
 * Grows a view's touch area by a number of dp on each side: attach(view[, parent]).expand(...).
 * The touch delegate goes on [parent] when given, otherwise on the view's own parent; a parent
 * holds one delegate, so expanding another child of it replaces the earlier one.
 */
object TouchExpander {

    fun attach(view: View, parent: View? = null): Expander = Expander(view, parent)

    class Expander(private val view: View, private val parent: View?) {

        /** The same amount on all four sides. */
        fun expand(all: Float) = expand(all, all, all, all)

        /** [horizontal] on the left and right, [vertical] on the top and bottom. */
        fun expand(horizontal: Float, vertical: Float) = expand(horizontal, vertical, horizontal, vertical)

        fun expand(left: Float, top: Float, right: Float, bottom: Float) {
            val host = parent ?: view.parent as? View ?: return
            val density = view.resources.displayMetrics.density
            host.post {
                val rect = Rect()
                view.getDrawingRect(rect)
                // The view's rect in the host's coordinates, also when the host is not its direct
                // parent.
                (host as? ViewGroup)?.offsetDescendantRectToMyCoords(view, rect) ?: return@post
                rect.left -= (left * density + 0.5f).toInt()
                rect.top -= (top * density + 0.5f).toInt()
                rect.right += (right * density + 0.5f).toInt()
                rect.bottom += (bottom * density + 0.5f).toInt()
                host.touchDelegate = TouchDelegate(rect, view)
            }
        }
    }
}
