/*
 * Bottom-anchored dialog that shows a two-part account reactivation message with two buttons.
 * onCreate inflates the layout and wires each button to call one LoginNavigationListener method
 * and then dismiss. show() then reshapes the window.
 */
package com.welbeno.android.business.login.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.bytedance.common.utility.n
import com.welbeno.android.business.login.callback.LoginNavigationListener
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.richtext.ComicRichTextView
import com.welbeno.android.common.ui.textview.TypefaceTextView

class ReactivateDialog(context: Context) : Dialog(context) {

    var listener: LoginNavigationListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both switches off, back presses and outside taps are ignored, so only the two
        // buttons close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.windowAnimations = R.style.reactivate_dialog_style
        setContentView(R.layout.layout_login_reactivate_dialog)
        findViewById<TypefaceTextView>(R.id.reactivateCancel).setOnClickListener {
            // When no listener has been set, a tap only dismisses.
            listener?.onNext()
            dismiss()
        }
        findViewById<TypefaceTextView>(R.id.reactivateConfirm).setOnClickListener {
            listener?.onBack()
            dismiss()
        }

        // The two string resources are joined with a blank line between them into one text.
        findViewById<ComicRichTextView>(R.id.reactivateContent).text =
                context.resources.getText(R.string.account_delete_reactivate_text1).toString() + "\n\n" +
                        context.resources.getText(R.string.account_delete_reactivate_text2).toString()


    }


    override fun show() {
        super.show()
        val window = window
        if (window != null) {
            val layoutParams = window.attributes
            if (layoutParams != null) {
                // The width comes from n.a(context). The dialog sits at the bottom and dims what
                // lies behind it to 0.4.
                layoutParams.width = n.a(context)
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.dimAmount = 0.4f
                // Assigning the attributes back is what makes the window apply the changed width,
                // gravity and dim.
                window.attributes = layoutParams
            }

        }
    }
}
