/*
 * Drives the first login screen: phone, Facebook and Google entry points, a linked privacy line
 * and two mode-switch hints. A social tap shows that button's spinner, asks SocialLoginHelper to
 * sign in and hands the result to a nested callback. On success the callback calls
 * fetchUserProfile, which caches the profile, broadcasts the login through LoginService and, for
 * new users, syncs the bookshelf. Errors go through handleLoginError or handleNetworkFailure,
 * which report the result and show a toast. The spinners' visibility is the shared busy state: the
 * click handlers check it, and resetLoginButtons clears it once a flow ends.
 */
package com.welbeno.android.business.login.fragment

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.router.Router
import com.bytedance.sdk.account.api.a.g
import com.welbeno.android.LoginService
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.login.LoginActivity
import com.welbeno.android.business.login.callback.LoginNavigationListener
import com.welbeno.android.business.login.tracker.ThirdPartyLoginTracker
import com.welbeno.android.business.login.view.ReactivateDialog
import com.welbeno.android.business.login.widget.LoginTracker
import com.welbeno.android.business.login.widget.RichTextHelper
import com.welbeno.android.business.login.widget.SocialLoginHelper
import com.welbeno.android.business.login.widget.UserInfoCache
import com.welbeno.android.business.login.widget.UserProfileService
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setPaddingBottom
import com.welbeno.android.common.extensions.setPaddingTop
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.utils.ui.ScreenUtils
import com.welbeno.android.model.SyncBookshelfRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class LoginStartFragment : LoginCommonFragment() {

    private lateinit var changeToLoginHintText: TextView
    private lateinit var changeToSignHintText: TextView
    private lateinit var privacyHintText: TextView

    private lateinit var phoneLoginProgress: ProgressBar
    private lateinit var facebookLoginProgress: ProgressBar
    private lateinit var facebookLoginArrow: ImageView
    private lateinit var googleLoginProgress: ProgressBar
    private lateinit var googleLoginArrow: ImageView

    /**
     * These getters read resources through context, so each returns null while the fragment is not
     * attached to a context.
     */
    override fun getLoginTitleText(): String? = context?.resources?.getString(R.string.user_login_title)
    override fun getLoginHintString(): String? = context?.resources?.getString(R.string.user_login_text)
    override fun getSignTitleText(): String? = context?.resources?.getString(R.string.user_sign_title)
    override fun signHintText(): String? = context?.resources?.getString(R.string.user_sign_text)
    override fun getLoginUniqueLayoutRes(): Int? = R.layout.layout_login_start_content_footer_view
    override fun getSignUniqueLayoutRes(): Int? = R.layout.layout_signup_start_content_footer_view
    override fun getShareLayoutRes(): Int? = R.layout.layout_login_start_share_content_view
    override fun isHintEnabled(): Boolean = true
    override fun isUniqueEnabled(): Boolean = true

    override fun isTitleEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the step tracker each time the fragment is created, so the step timings of an
        // earlier attempt do not carry into this screen.
        ThirdPartyLoginTracker.reset()
    }

    override fun initView(contentView: View) {
        super.initView(contentView)

        privacyHintText = contentView.findViewById(R.id.login_privacy_hint_text)
        changeToLoginHintText = contentView.findViewById(R.id.change_to_login_hint_text)
        changeToSignHintText = contentView.findViewById(R.id.change_to_sign_hint_text)
        contentView.findViewById<ViewGroup>(R.id.phone_login_container).setOnClickListener {
            // Phone login is ignored while either social spinner is showing, which keeps two login
            // flows from running at once.
            if (isSocialLoginInProgress) return@setOnClickListener
            actionListener?.onConfirm()
            LoginTracker.reportLoginClick(this, "phone")
        }

        contentView.findViewById<ViewGroup>(R.id.facebook_login_container).setOnClickListener {
            startFacebookLogin()
        }

        contentView.findViewById<ViewGroup>(R.id.google_login_container).setOnClickListener {
            startGoogleLogin()
        }

        phoneLoginProgress = contentView.findViewById(R.id.phone_login_start_progress)

        facebookLoginProgress = contentView.findViewById(R.id.facebook_login_start_progress)
        facebookLoginArrow = contentView.findViewById(R.id.facebook_login_start_arrow)

        googleLoginProgress = contentView.findViewById(R.id.google_login_start_progress)
        googleLoginArrow = contentView.findViewById(R.id.google_login_start_arrow)

        // Both helpers write into the TextViews found above, so they must run after those lateinit
        // fields are assigned.
        setupPrivacyHint()
        setupChangeHints()

        LoginTracker.reportLoginShow(this)

        // Runs last because it measures nothing but pads views that initView has already bound.
        adjustLayoutForSmallScreen()
    }

    private fun setupPrivacyHint() {
        val hintTemplateString = BaseApplication.getInstance().resources.getString(R.string.user_compliance_text)
        var spannableString: SpannableString? = SpannableString(hintTemplateString)
        // Applies two link spans one after the other to the same string: the Private Policy words
        // first, then the Terms of Service words. Each click opens the webview route with a fixed
        // page URL and the matching title.
        spannableString = RichTextHelper.applyLinkSpan(
            spannableString,
            BaseApplication.getInstance().resources.getString(R.string.boot_compliance_Private_Policy_text),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Router.buildRoute(context, "//webview")
                            .withParam(
                                "url",
                                "https://api.reader.example/feoffline/reader/html/privacy/index.html?&trans_status_bar=0"
                            )
                            .withParam(
                                "title",
                                BaseApplication.getInstance().resources.getString(R.string.boot_compliance_Private_Policy_text)
                            )
                            .open()
                }
            },
            TypefaceManager.getBoldTypeface()
        )
        spannableString = RichTextHelper.applyLinkSpan(
            spannableString,
            BaseApplication.getInstance().resources.getString(R.string.boot_compliance_Terms_of_Service_text),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Router.buildRoute(context, "//webview")
                            .withParam(
                                "url",
                                "https://api.reader.example/feoffline/reader/html/terms_of_service/index.html?&trans_status_bar=0"
                            )
                            .withParam(
                                "title",
                                BaseApplication.getInstance().resources.getString(R.string.boot_compliance_Terms_of_Service_text)
                            )
                            .open()
                }
            },
            TypefaceManager.getBoldTypeface()
        )

        // The string now holds both link spans, so one assignment shows both links.
        privacyHintText.text = spannableString
    }

    private fun setupChangeHints() {
        var changeLoginHintString =
            BaseApplication.getInstance().resources.getString(R.string.user_change_login_text)
        // Adds blank space about 8dp wide before the button text, rounded to pixels; at density
        // 2.0 that is (8 * 2.0 + 0.5).toInt() = 16 px.
        changeLoginHintString += RichTextHelper.createSpaces(
            changeToLoginHintText,
            (8f * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        )

        val changeLoginButtonString =
            BaseApplication.getInstance().resources.getString(R.string.user_change_login_button)

        changeToLoginHintText.text = RichTextHelper.createLinkSpan(
            changeLoginHintString,
            changeLoginButtonString,
            true,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passes true to switch the screen to login mode; the sign hint below passes
                    // false for sign-up mode.
                    actionListener?.onCheckChanged(true)
                }
            },
            TypefaceManager.getExtraBoldTypeface()
        )

        var changeSignHintString =
            BaseApplication.getInstance().resources.getString(R.string.user_change_sign_text)
        changeSignHintString += RichTextHelper.createSpaces(
            changeToSignHintText,
            (8f * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        )

        val changeSignButtonString =
            BaseApplication.getInstance().resources.getString(R.string.user_change_sign_button)
        changeToSignHintText.text = RichTextHelper.createLinkSpan(
            changeSignHintString,
            changeSignButtonString,
            true,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    actionListener?.onCheckChanged(false)
                }
            },
            TypefaceManager.getExtraBoldTypeface()
        )
    }

    /**
     * Busy state is read from the views rather than from a field: a login is in progress while
     * either social spinner is visible, and resetLoginButtons is what clears it.
     */
    private val isSocialLoginInProgress: Boolean
        get() = facebookLoginProgress.isVisible || googleLoginProgress.isVisible

    private fun startFacebookLogin() {
        if (isSocialLoginInProgress) return
        // If the host is not a LoginActivity, the method returns before reporting the click or
        // showing the spinner.
        val activity = activity as? LoginActivity ?: return
        LoginTracker.reportLoginClick(this, "facebook")

        // Shows the spinner in place of the arrow; this also makes isSocialLoginInProgress true,
        // which blocks further taps.
        facebookLoginProgress.setVisible()
        facebookLoginArrow.setGone()

        ThirdPartyLoginTracker.startStep("third_party_login")

        // The activity keeps whatever loginWithFacebook returns, and the callback carries this
        // fragment so that its result can reach fetchUserProfile or handleLoginError.
        activity.setPlatformAuthCallback(SocialLoginHelper.loginWithFacebook(activity, FacebookLoginCallback(activity, activity, this)))
    }

    private fun startGoogleLogin() {
        if (isSocialLoginInProgress) return
        val activity = activity as? LoginActivity ?: return
        LoginTracker.reportLoginClick(this, "google")

        googleLoginProgress.setVisible()
        googleLoginArrow.setGone()

        ThirdPartyLoginTracker.startStep("third_party_login")

        // Same flow as startFacebookLogin, with the Google helper and callback and "google" as the
        // login type.
        activity.setPlatformAuthCallback(SocialLoginHelper.loginWithGoogle(activity, GoogleLoginCallback(activity, activity, this)))
    }

    /**
     * loginType is the label, "facebook" or "google", used in every tracking and result report
     * here. The request runs on the io scheduler, and its results are handled on the main thread.
     */
    private fun fetchUserProfile(loginType: String) {
        ThirdPartyLoginTracker.startStep("get_profile")
        UserProfileService.getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { resetLoginButtons() }
                .subscribe({ result ->
                    val userProfile = result.userProfile
                    if (userProfile != null) {
                        ThirdPartyLoginTracker.trackStepSuccess(loginType, "get_profile")
                        ThirdPartyLoginTracker.startStep("login_finish")
                        UserInfoCache.onUserUpdated(userProfile)
                        val isNewUser = result.isNewUser
                        // New users get setBookshelfSyncPending(true) before the dispatch. It is set back
                        // to false only when the bookshelf sync below ends, whether it succeeds or
                        // fails.
                        if (isNewUser) {
                            ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).setBookshelfSyncPending(true)
                        }
                        // Stored for any user whose profile loads, new or not.
                        MayaKevaProvider.getNormalKeva().putBoolean("login_flag_has_sign_up", true)
                        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).dispatchLoginStatusChange(true, isNewUser)
                        // Closes the login flow through the action listener once the login has
                        // been broadcast.
                        actionListener?.onCancel()
                        ThirdPartyLoginTracker.trackStepSuccess(loginType, "login_finish")
                        LoginTracker.reportLoginResult(this, loginType, true)

                        if (isNewUser) {
                            // The result of the sync is not read; the request is only used to
                            // clear the pending flag when it ends.
                            BookshelfApi.syncBookshelf(SyncBookshelfRequest()).subscribeOn(Schedulers.io()).observeOn(
                                AndroidSchedulers.mainThread()
                            ).doFinally {
                                ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).setBookshelfSyncPending(false)
                            }.subscribe()
                        }
                    } else {
                        // A response without a profile counts as failed: the step failure is
                        // recorded with the response's error code, message and log id.
                        ThirdPartyLoginTracker.trackStepFailure(
                            loginType,
                            "get_profile",
                            result.errorCode,
                            result.errorMsg,
                            logId = result.logId
                        )
                        // Goes to the same failure handling as a thrown error below, so the user
                        // sees the same toast in both cases.
                        handleNetworkFailure(loginType)
                    }
                }, {
                    // The error handler records the failure without error details, since it has no
                    // result object to read them from.
                    ThirdPartyLoginTracker.trackStepFailure(
                        loginType,
                        "get_profile"
                    )
                    handleNetworkFailure(loginType)
                })
    }

    private fun handleLoginError(error: g?, loginType: String) {
        // Hides the spinners first, before any dialog or toast, so the buttons can be tapped again
        // after any error.
        resetLoginButtons()
        when (error?.e) {
            // When the e field equals 1075, the reactivate dialog opens with the n field; any
            // value not matched by a branch, including a null error, shows the network toast.
            1075 -> showReactivateDialog(loginType, error.n)
            -1001 -> {
                error.h
                error.f
            }
            -1004 -> {
                error.h
                error.f
            }
            else -> showNetworkToast()
        }

        // The fail type comes from the same e field, read as null when error is null, and is
        // reported on every path through this method.
        val failType = LoginTracker.getFailType(error?.e)
        LoginTracker.reportLoginResult(this, loginType, false, failType)
    }

    private fun showReactivateDialog(loginType: String, ticket: String?) {
        // Without an attached context no dialog is shown, and the method returns quietly.
        val context = context ?: return
        val dialog = ReactivateDialog(context)
        dialog.listener = (object : LoginNavigationListener {
            override fun onNext() {
                // Choosing next closes the dialog and the whole activity, which ends the login
                // attempt.
                dialog.dismiss()
                activity?.finish()
            }

            override fun onBack() {
                ThirdPartyLoginTracker.startStep("reactivate_account")
                // The other choice starts a "reactivate_account" step and passes ticket to the SDK
                // call, with a callback that has two overloads of a.
                com.bytedance.sdk.account.e.c.a().a(ticket, object : com.bytedance.sdk.account.api.b.a() {
                    override fun a(response: com.bytedance.sdk.account.api.d.a?, type: Int) {
                        // The overload that takes a type records the step failure with fields of
                        // the response and shows the network toast; the login is not retried.
                        ThirdPartyLoginTracker.trackStepFailure(loginType, "reactivate_account", response?.e, response?.g, response?.f, response?.h, response?.a)
                        showNetworkToast()
                    }

                    override fun a(response: com.bytedance.sdk.account.api.d.a) {
                        ThirdPartyLoginTracker.trackStepSuccess(loginType, "reactivate_account")
                        // The single-argument overload records success and runs the same profile
                        // fetch as a direct social login.
                        fetchUserProfile(loginType)
                    }
                })
            }
        })
        dialog.show()
    }

    private fun handleNetworkFailure(loginType: String) {
        // Passes "user_logout" with two nulls to the account SDK before the toast and the failure
        // report.
        com.bytedance.sdk.account.e.d.a().a("user_logout", null, null)
        showNetworkToast()
        // Every failure routed here is reported with the fixed type "network_failure".
        LoginTracker.reportLoginResult(this, loginType, false, "network_failure")
    }

    /**
     * Returns both social buttons to idle: spinner gone and arrow visible. Afterwards
     * isSocialLoginInProgress is false.
     */
    private fun resetLoginButtons() {
        facebookLoginProgress.setGone()
        facebookLoginArrow.setVisible()
        googleLoginProgress.setGone()
        googleLoginArrow.setVisible()
    }

    /**
     * Links a Facebook result back to the fragment: success marks the third-party step done and
     * fetches the profile, and an error is recorded and passed to handleLoginError.
     */
    class FacebookLoginCallback(private val activity: LoginActivity, hostActivity: Activity, private val fragment: LoginStartFragment) : SocialLoginHelper.FacebookLoginCallback(hostActivity) {
        override fun onSuccess(errorInfo: g?) {
            ThirdPartyLoginTracker.trackStepSuccess("facebook", "third_party_login")
            fragment.fetchUserProfile("facebook")
        }

        override fun onError(errorInfo: g?) {
            ThirdPartyLoginTracker.trackStepFailure("facebook", "third_party_login", errorInfo?.e, errorInfo?.g, errorInfo?.f, errorInfo?.h, errorInfo?.a)
            fragment.handleLoginError(errorInfo, "facebook")
        }
    }

    /**
     * Same as FacebookLoginCallback, but with "google" as the login type in tracking and
     * reporting.
     */
    class GoogleLoginCallback(private val activity: LoginActivity, hostActivity: Activity, private val fragment: LoginStartFragment) : SocialLoginHelper.GoogleLoginCallback(hostActivity) {
        override fun onSuccess(errorInfo: g?) {
            ThirdPartyLoginTracker.trackStepSuccess("google", "third_party_login")
            fragment.fetchUserProfile("google")
        }

        override fun onError(errorInfo: g?) {
            ThirdPartyLoginTracker.trackStepFailure("google", "third_party_login", errorInfo?.e, errorInfo?.g, errorInfo?.f, errorInfo?.h, errorInfo?.a)
            fragment.handleLoginError(errorInfo, "google")

        }
    }

    /**
     * After the base handling, a valid phone number clears the cached UserInfoCache.phoneNumber.
     */
    override fun onStateChanged(isPhoneNumberValid: Boolean) {
        super.onStateChanged(isPhoneNumberValid)
        if (isPhoneNumberValid) {
            UserInfoCache.phoneNumber = null
        }
    }

    /**
     * 屏幕高度不足时压缩垂直间距
     */
    private fun adjustLayoutForSmallScreen() {
        // Each dp term is rounded to pixels on its own before the terms are added, for a total of
        // 679 dp. At density 1.5 the terms are 312, 326, 108, 44, 39 and 191, which give 1020 px.
        var minimumRequired = (208 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        minimumRequired += (217 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        minimumRequired += (72 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        minimumRequired += (29 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        minimumRequired += (26 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()
        minimumRequired += (127 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt()

        val screenHeight = ScreenUtils.getScreenHeight(requireContext())
        // The screenHeight > 0 check skips the change when the height is zero or negative. At
        // density 1.5, a 960 px screen is below 1020 and gets 30dp = 45 px of padding; a 1280 px
        // screen is left unchanged.
        if (screenHeight < minimumRequired && screenHeight > 0) {
            requireView().findViewById<LinearLayout>(R.id.login_start_container).setPaddingTop((30 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt())
            // Both hint views get the same bottom padding, so either mode looks the same.
            changeToLoginHintText.setPaddingBottom((30 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt())
            changeToSignHintText.setPaddingBottom((30 * BaseApplication2.inst.resources.displayMetrics.density + 0.5f).toInt())
        }
    }
}
