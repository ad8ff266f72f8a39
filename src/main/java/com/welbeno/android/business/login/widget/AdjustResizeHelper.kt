package com.welbeno.android.business.login.widget

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Keeps the view's height equal to the bottom of the visible window frame,
 * so the layout shrinks when the soft keyboard is shown.
 */
class AdjustResizeHelper(view: View?){

    /**
     * Used to skip unchanged heights. requestLayout fires another global layout pass, so without
     * this check every pass would trigger a new layout.
     */
    private var lastHeight = 0
    private var rootView:View? = null
    private var layoutParams:ViewGroup.LayoutParams? = null

    companion object {

        /**
         * The instance is not returned; the global layout listener holds the only reference to it,
         * and that keeps it alive.
         */
        fun attach(view: View?) {
            AdjustResizeHelper(view)
        }
    }

    init {
        if (view != null) {
            this.rootView = view
            rootView?.viewTreeObserver?.addOnGlobalLayoutListener {
                adjustHeight()
            }
            // This is the same LayoutParams object the view uses, so changing its height below
            // resizes the view on the next layout.
            layoutParams = rootView?.layoutParams
        }
    }

    private fun adjustHeight(){
        val visibleBottom = getVisibleBottom()
        if (visibleBottom != lastHeight) {
            layoutParams?.height = visibleBottom
            rootView?.requestLayout()
            lastHeight = visibleBottom
        }
    }

    private fun getVisibleBottom():Int{
        val r = Rect()
        rootView?.getWindowVisibleDisplayFrame(r)
        return r.bottom
    }
}
