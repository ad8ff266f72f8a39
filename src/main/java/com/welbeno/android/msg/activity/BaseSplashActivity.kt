/*
 * Handles a splash launch in one of three ways: it drops a redundant launch, sends an already
 * authorized user straight to the "//home" route, or first asks for agreement to the user protocol
 * and the privacy policy. onCreate checks these cases in that order. It sets isRedundantLaunch
 * only for the two early exits, which lets a subclass skip its own setup. The dialog text has two
 * linked parts that each open the "//webview" route with a title. Agreeing logs, posts an event,
 * routes home and calls updateAuthorization, while cancelling only finishes.
 */
package com.welbeno.android.msg.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.bytedance.router.i
import com.welbeno.android.common.appservice.IAuthorizationService
import com.welbeno.android.common.extensions.appendSpan
import com.welbeno.android.privacy.PrivacyAgreedEvent
import com.rocket.android.msg.R
import com.ss.android.common.c.a_2
import org.json.JSONObject
import my.maya.android.sdk.service_seek.b_2

open class BaseSplashActivity : Activity() {

    private val isBroughtToFront: Boolean
        get() {
            val intent = intent
            // True when an existing task was moved to the front for this intent rather than
            // started fresh; such a launch finishes at once.
            return intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
        }

    /**
     * True when onCreate exited at once on a redundant launch.
     */
    protected var isRedundantLaunch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isBroughtToFront) {
            isRedundantLaunch = true
            finish()
            return
        }

        //从桌面图标启动但当前页面不是任务栈的根时，直接结束本页面
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            isRedundantLaunch = true
            finish()
            return
        }

        // Queries the IAuthorizationService returned for that class. An unauthorized user gets the
        // dialog, and this activity stays open until a button is pressed.
        if(!b_2.a("Lcom/welbeno/android/common/appservice/IAuthorizationService;", IAuthorizationService::class.java).isAuthorized(this)) {
            showAgreementDialog()
        } else {
            // 拉起步骤1
            navigateToHome()
            // Finishing after routing keeps the splash out of the back stack.
            finish()
        }
    }

    /**
     * Shows the agreement text; once the user agrees it logs the privacy event with status "on",
     * posts PrivacyAgreedEvent, navigates home, passes 1 to updateAuthorization and then finishes.
     */
    private fun showAgreementDialog() {
        val userProtocol = getString(R.string.mine_user_agreement_feiliao)
        val privacyAgreement = getString(R.string.mine_privacy_agreement_feiliao)
        var next = ""
        if (next.isBlank()) {
            next = getString(R.string.mine_login_protocol_next_default)
        }
        // The same color is used by both link spans below.
        val color = resources.getColor(com.example.extensions.R.color.c3)
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.mine_login_protocol_start))
        builder.appendSpan(userProtocol, object : ClickableSpan() {
            // Turns off the default link underline and applies the shared color each time the span
            // is drawn.
            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                ds?.isUnderlineText = false
                ds?.setColor(color)
            }

            override fun onClick(widget: View?) {
                openUserProtocol(this@BaseSplashActivity)
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("和")
        // SpannableStringBuilder.append with a span object attaches the span to just the appended
        // text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        builder.append(privacyAgreement, object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint?) {
                super.updateDrawState(ds)
                ds?.isUnderlineText = false
                ds?.setColor(color)
            }

            override fun onClick(widget: View?) {
                openPrivacyPolicy(this@BaseSplashActivity)
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(next)

        // LinkMovementMethod lets the ClickableSpans receive taps. setCancelable(false) stops the
        // back key or an outside touch from closing the dialog, so only the two buttons can close
        // it.
        AlertDialog.Builder(this)
                .setView(TextView(this).apply { text = builder; movementMethod = LinkMovementMethod.getInstance() })
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
                .setPositiveButton(android.R.string.ok) { _, _ ->

        //log with register action.
        val jsonObject = JSONObject()
        // The "on" status marks agreement in the "register_privacy_click" event.
        jsonObject.put("status", "on")
        a_2.a("register_privacy_click", jsonObject)

        com.ss.android.messagebus.a_2.b(PrivacyAgreedEvent())

        // 拉起步骤1
        navigateToHome()

        // 拉起步骤2
        b_2.a("Lcom/welbeno/android/common/appservice/IAuthorizationService;", IAuthorizationService::class.java).updateAuthorization(this, 1)
        // The cancel button finishes without any of these steps, so neither the event nor
        // updateAuthorization runs for it.
        finish()
                }
                .show()
    }

    private fun navigateToHome() {
        // Passes the "//home" route to i.a and calls a() on the result; both the authorized path
        // and the agree button use it.
        i.a(this, "//home").a()
    }

    /**
     * Public and takes a Context so that the span handlers can pass the activity in; the title
     * string comes from this activity's resources, not from context.
     */
    fun openPrivacyPolicy(context: Context) {
        i.a(context, "//webview")
                .a("title", getString(R.string.profile_settings_privacy_policy))
                .a("nav_btn_type", 0)
                .a("hide_close_button", true)
                .a("disable_slide", true)
                .a()
    }

    fun openUserProtocol(context: Context) {
        // Builds the same request as openPrivacyPolicy and differs only in the title.
        i.a(context, "//webview")
                .a("title", getString(R.string.profile_settings_user_protocol))
                .a("nav_btn_type", 0)
                .a("hide_close_button", true)// 隐藏导航栏上的x
                .a("disable_slide", true) // 禁用掉左右滑动
                .a()
    }

}
