/*
 * Shows a two-button visitor prompt before a purchase. Confirming opens the login route, while
 * cancelling keeps the user in visitor mode. Either choice is passed to onChoice and tracked as
 * popup_click, and each show is tracked as popup_show. The object holds a single loginListener
 * slot shared by every dialog. Opening login replaces any pending callback with a new
 * LoginResultCallback, which removes itself on its first visibility event and runs onLogin only
 * when the user is logged in.
 */
package com.welbeno.android.business.wallet.wallet_impl.recharge

import android.app.Activity
import com.bytedance.router.Router
import com.welbeno.android.LoginService
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

object VisitorLoginDialog {

    /**
     * There is at most one pending login callback across all dialogs, and it is null when nothing
     * is waiting.
     */
    private var loginListener: VisibilityListener? = null


    fun showDialog(activity: Activity, onChoice: ((confirmed: Boolean) -> Unit)?, onLogin: (() -> Unit)?) {

        TwoButtonDialogBuilder(activity)
            .setTitle(activity.resources.getString(R.string.login_visitor))
            .setContent(activity.resources.getString(R.string.login_notice))
            .setConfirmText(activity.resources.getString(R.string.login_buy))
            .setCancelText(activity.resources.getString(R.string.login_visitorbuy))
            .setVerticalButtons(activity.resources.getBoolean(R.bool.purchase_login_dialog_button_style))
            .setMaxLines(Int.MAX_VALUE)
            .setCancelable(true)
            .setTitleTypeface(TypefaceManager.getBoldTypeface())
            .setContentTypeface(TypefaceManager.getSemiBoldTypeface())
            .setConfirmTypeface(TypefaceManager.getBoldTypeface())
            .setCancelTypeface(TypefaceManager.getSemiBoldTypeface())
            .setListener(DialogActionAdapter(activity, onChoice, onLogin))
            .build()
            .show()

        // The show event is tracked after show() returns, once per call.
        trackPopupShow()
    }

    /**
     * This does nothing when no callback is pending.
     */
    fun registerLoginListener() {
        loginListener?.let {
            ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).addVisibilityListener(it)
        }
    }

    /**
     * The slot is cleared after removal, so a later registerLoginListener call stays a no-op until
     * openLogin sets a new callback.
     */
    fun unregisterLoginListener() {
        loginListener?.let {
            ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).removeVisibilityListener(it)
        }
        loginListener = null
    }

    private fun openLogin(activity: Activity, onChoice: ((confirmed: Boolean) -> Unit)?, onLogin: (() -> Unit)?) {
        // Any earlier pending callback is dropped first, so only the most recent login attempt can
        // fire onLogin.
        unregisterLoginListener()
        // Checked before the login page opens, so a visitor starts on sign-up.
        val isSignUpFirst = !ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isLoggedIn
        // Without onLogin, no listener is registered and the outcome of the login is not observed.
        onLogin?.let {
            loginListener = LoginResultCallback(it)
            registerLoginListener()
        }
        Router.buildRoute(activity, "//login")
            .withParam("bundle_is_sign_up_first", isSignUpFirst)
            .open()
        // onChoice(true) fires as soon as the login page is opened, not after login succeeds.
        onChoice?.invoke(true)
        trackPopupClick(true)
    }

    private fun onVisitorChoice(activity: Activity, onChoice: ((confirmed: Boolean) -> Unit)?) {
        onChoice?.invoke(false)
        trackPopupClick(false)
    }

    /**
     * This supplies the params for the popup_show event.
     */
    class VisitorPopupShowTrack : (TrackParams) -> Unit {
        override fun invoke(params: TrackParams) {
            fillShowParams(params)
        }

        fun fillShowParams(params: TrackParams) {
            params.put("popup_type", "visitor_mode_remind")
        }
    }

    private fun trackPopupShow() {
        TrackNodeHelper.trackEvent(
            "popup_show",
            VisitorPopupShowTrack()
        )
    }

    class VisitorPopupClickTrack(val loginClicked: Boolean) : (TrackParams) -> Unit {
        override fun invoke(params: TrackParams) {
            fillClickParams(params)
        }

        fun fillClickParams(params: TrackParams) {
            params.put("popup_type", "visitor_mode_remind")
            // For example, true records "login" and false records "visitor_mode".
            params.put("clicked_content", if (loginClicked) "login" else "visitor_mode")
        }
    }

    private fun trackPopupClick(loginClicked: Boolean) {
        TrackNodeHelper.trackEvent(
            "popup_click",
            VisitorPopupClickTrack(loginClicked)
        )
    }

    /**
     * Maps the dialog buttons: confirm opens login and cancel continues as a visitor.
     */
    private class DialogActionAdapter(
        private val activity: Activity,
        private val onChoice: ((confirmed: Boolean) -> Unit)?,
        private val onLogin: (() -> Unit)?
    ) : TwoButtonActionListener {
        override fun onConfirm() {
            openLogin(activity, onChoice, onLogin)
        }

        override fun onCancel() {
            onVisitorChoice(activity, onChoice)
        }
    }

    private class LoginResultCallback(private val onSuccess: () -> Unit) : VisibilityListener {
        override fun onVisibilityChanged(loggedIn: Boolean, isNewUser: Boolean) {
            // Unregistering first makes the callback run at most once, and it is also removed when
            // the event reports a logged-out state.
            unregisterLoginListener()
            if (loggedIn) {
                onSuccess()
            }
        }
    }
}
