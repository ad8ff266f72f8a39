/*
 * A small guide bubble inflated from a layout, 181 by 73 dp, with a transparent background. It is
 * focusable and dismisses on an outside touch. showAnchored creates a new window on every call and
 * drops it below the anchor, shifted 145 dp left and 5 dp down.
 */
package com.welbeno.android.business.ug.task.entrance

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.app.BaseApplication2

class GuidePopupWindow(context : Context, attributeSet : AttributeSet? = null, defStyleAttr : Int = 0) : PopupWindow(context, attributeSet, defStyleAttr) {

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.ug_task_entrance_guide_pop, null)
        setContentView(contentView)
        // Converts dp to pixels with +0.5 for rounding: at density 3, 181*3+0.5 = 543.5, which
        // becomes 543 px.
        width = (BaseApplication2.inst.resources.displayMetrics.density * 181 + 0.5f).toInt()
        height = (BaseApplication2.inst.resources.displayMetrics.density * 73 + 0.5f).toInt()
        // ColorDrawable(0) is a fully transparent background.
        setBackgroundDrawable(ColorDrawable(0))
        setFocusable(true)
        setOutsideTouchable(true)
        animationStyle = R.style.UgTaskEntranceGuidePopAnim
    }

    companion object {
        fun showAnchored(context: Context, anchor: View) {
            val guidePopupWindow = GuidePopupWindow(context)
            // toInt truncates toward zero, so at density 2 the x offset is -290+0.5 = -289.5,
            // which becomes -289 px.
            guidePopupWindow.showAsDropDown(
                anchor,
                (BaseApplication2.inst.resources.displayMetrics.density * -145 + 0.5f).toInt(),
                (BaseApplication2.inst.resources.displayMetrics.density * 5 + 0.5f).toInt()
            )
        }
    }
}
