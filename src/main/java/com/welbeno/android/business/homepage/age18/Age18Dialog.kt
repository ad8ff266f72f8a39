/*
 * Shows a cancelable dialog anchored to the bottom of the screen, with its text taken from a
 * string resource and two buttons that report the choice to an optional AgeGateListener and then
 * close the dialog. onCreate sets up the window and wires the buttons, and show resizes and
 * repositions the window once it is on screen.
 */
package com.welbeno.android.business.homepage.age18

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.bytedance.common.utility.n
import com.welbeno.android.business.homepage.agegate.dialog.AgeGateListener
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.utils.StatusBarUtils
import kotlinx.android.synthetic.main.homepage_age_18_dialog.*

class Age18Dialog(context: Context) : Dialog(context) {

    // Should be set before the user taps a button; if it is null, taps still dismiss the dialog
    // but report nothing.
    var listener: AgeGateListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A back press or a tap outside closes the dialog without calling the listener, because
        // only the two buttons call it.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        StatusBarUtils.configureWindow(window)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.windowAnimations = R.style.privacy_dialog_style
        setContentView(R.layout.homepage_age_18_dialog)

        privacyCancel.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        privacyConfirm.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        // Runs after setContentView because privacyContent comes from the inflated layout.
        bindContent()
    }

    private fun bindContent() {
        val originText = BaseApplication2.resources2.getString(R.string.book_age18_pop_text)
        privacyContent.setSansSemiBoldText(originText)
    }

    override fun show() {
        super.show()
        // Runs after super.show() so the width, gravity and dim set here replace the attributes
        // the shown window has; assigning window.attributes again is what applies the edited
        // params.
        val params: WindowManager.LayoutParams? = window?.attributes
        if (params != null) {
            params.width = n.a(context)
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.4f
            window?.attributes = params
        }
    }
}
