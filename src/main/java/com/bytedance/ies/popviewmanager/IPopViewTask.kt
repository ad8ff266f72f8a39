/*
 * Declares how a task creates its pop view for a host and finds that pop view's root view.
 */
package com.bytedance.ies.popviewmanager

import android.app.Dialog
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.DialogFragment

interface IPopViewTask<PopView> {
    fun createPopView(host: PopViewHost): PopView?

    fun getRootView(popView: PopView?): View? {
        // Cases are tested in order; a DialogFragment prefers its own view over its dialog's decor
        // view, and unknown types give null.
        return when (popView) {
            is Dialog -> popView.window?.decorView
            is DialogFragment -> popView.view ?: popView.dialog?.window?.decorView
            is PopupWindow -> popView.contentView
            is View -> popView
            is ViewProvider -> popView.view
            else -> null
        }
    }
}
