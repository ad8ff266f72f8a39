package com.welbeno.android.business.detail.widget.dialog

import android.app.Activity
import com.welbeno.android.business.detail.chapter.DetailMoreDialogConfig
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.ui.dialog.BottomMenuDialog

/**
 * The detail page's "more" menu: feedback (the callback's onMoreClick) and, when showCancel, a
 * cancel button. The callback hears onDismiss whenever the menu closes.
 */
class MoreDialog(private val activity: Activity, private val config: DetailMoreDialogConfig) {

    fun show() {
        val builder = BottomMenuDialog.Builder(activity)
            .setMenu(listOf(activity.getString(R.string.category_feedback_text))) {
                config.clickListener?.onMoreClick()
            }
        if (config.showCancel) {
            builder.setButton(R.string.cancel_button)
        }
        builder.build().apply {
            setOnDismissListener { config.clickListener?.onDismiss() }
        }.show()
    }
}
