package com.welbeno.android.common.utils.touch

import android.view.View
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.common.utils.ui.ViewUtils

/**
 * Grows a view's touch area, in dp: TouchExpander.attach(view).expand(left, top, right, bottom).
 * The area is installed on the view's parent, once the parent has laid the view out.
 */
class TouchExpander private constructor(private val view: View) {

    fun expand(left: Float, top: Float, right: Float, bottom: Float) {
        val context = view.context
        ViewUtils.expandTouchArea(
            view,
            DisplayUtils.dip2Px(context, top).toInt(),
            DisplayUtils.dip2Px(context, bottom).toInt(),
            DisplayUtils.dip2Px(context, left).toInt(),
            DisplayUtils.dip2Px(context, right).toInt()
        )
    }

    /** The same growth on every side. */
    fun expand(all: Float) = expand(all, all, all, all)

    companion object {
        @JvmStatic
        fun attach(view: View): TouchExpander = TouchExpander(view)
    }
}
