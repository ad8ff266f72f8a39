/*
 * Shows a non-cancelable bottom dialog asking the user to accept the terms, in one of two wordings
 * chosen by ageConfirm. onCreate styles the window and buttons, wires each button to the
 * AgeGateListener, and then builds the body text, where two phrases become bold, tappable spans
 * that open a webview route. show sets the window's width, gravity and dimming after the dialog is
 * displayed.
 */
package com.welbeno.android.business.homepage.agegate.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.WindowManager
import com.bytedance.common.utility.n
import com.bytedance.router.Router
import com.welbeno.android.business.profile.api.ageGate.AgeGateManager
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.richtext.SpanFactory
import com.welbeno.android.common.richtext.TextStyle
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.common.utils.StatusBarUtils
import kotlinx.android.synthetic.main.homepage_privacy_dialog.*

class PrivacyDialog(context: Context, ageConfirm: Boolean) : Dialog(context) {

    // Fixed at construction. When true, the age-compliance strings are used, with the minimum age
    // formatted in. When false, the general boot-compliance strings are used.
    private val ageConfirm: Boolean
    var listener: AgeGateListener? = null

    init {
        this.ageConfirm = ageConfirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A back press and outside taps are disabled, so the only way out is one of the two
        // buttons, and each button reports to the listener before dismissing.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        StatusBarUtils.configureWindow(window)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes?.windowAnimations = R.style.privacy_dialog_style
        setContentView(R.layout.homepage_privacy_dialog)

        privacyCancel.setSansSemiBoldText(BaseApplication2.resources2.getString(R.string.boot_compliance_cancel_button))
        privacyCancel.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        privacyConfirm.setSansBoldText(BaseApplication2.resources2.getString(R.string.boot_compliance_agree_button))
        privacyConfirm.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        // Must follow setContentView, since it writes into privacyContent from the inflated
        // layout.
        bindContent()
    }

    private fun bindContent() {
        val originText: String = if (ageConfirm) {
            // The resource's format placeholder is filled with AgeGateManager.getMinimumAge(); for
            // example, a minimum age of 18 puts 18 into the text.
            String.format(BaseApplication2.resources2.getString(R.string.user_age_compliance_text_ID), AgeGateManager.getMinimumAge())
        } else {
            BaseApplication2.resources2.getString(R.string.boot_compliance_text)
        }
        // Both link spans below are added to this single SpannableString, so the view receives the
        // finished text only once, after both.
        val spannable = SpannableString(originText)

        val privacyText = if (ageConfirm) {
            BaseApplication2.resources2.getString(R.string.user_age_compliance_Private_Policy_text)
        } else {
            BaseApplication2.resources2.getString(R.string.boot_compliance_Private_Policy_text)
        }
        // The phrase is used twice: as the text to style, and as the page title passed to the
        // webview route.
        val privacyStyle = TextStyle(privacyText)
        privacyStyle.textSize = BaseApplication2.resources2.getColor(R.color.black)
        privacyStyle.textColor = BaseApplication2.resources2.getColor(R.color.black)
        privacyStyle.isBold = true
        privacyStyle.typeface = TypefaceManager.getBoldTypeface()
        // The lambda builds and opens the route with the dialog's context only when the span is
        // tapped, not while the text is being built.
        SpanFactory.create(spannable, privacyStyle) {
            Router.buildRoute(context, "//webview").withParam("url", "https://api.app.example/feoffline/app/html/privacy/index.html?&trans_status_bar=0").withParam("title", privacyText).open()
        }

        val termsText = if (ageConfirm) {
            BaseApplication2.resources2.getString(R.string.user_age_compliance_Terms_of_Service_text)
        } else {
            BaseApplication2.resources2.getString(R.string.boot_compliance_Terms_of_Service_text)
        }
        // Follows the same steps as the privacy link, but uses the terms phrase and its own page
        // address.
        val levelStyle = TextStyle(termsText)
        levelStyle.textSize = BaseApplication2.resources2.getColor(R.color.black)
        levelStyle.textColor = BaseApplication2.resources2.getColor(R.color.black)
        levelStyle.isBold = true
        levelStyle.typeface = TypefaceManager.getBoldTypeface()
        SpanFactory.create(spannable, levelStyle) {
            Router.buildRoute(context, "//webview").withParam("url", "https://api.app.example/feoffline/app/html/terms_of_service/index.html?&trans_status_bar=0").withParam("title", termsText).open()
        }
        privacyContent.setSansSemiBoldText(spannable)

    }

    override fun show() {
        super.show()
        // Same adjustment as in Age18Dialog: after showing, the window is given its width, pinned
        // to the bottom, and dimmed behind, and then the params are reassigned so they apply.
        val params: WindowManager.LayoutParams? = window?.attributes
        if (params != null) {
            params.width = n.a(context)
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0.4f
            window?.attributes = params
        }
    }
}
