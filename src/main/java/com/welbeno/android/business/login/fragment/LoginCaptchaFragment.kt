/*
 * Runs the verification-code step of phone login or sign-up. A hidden EditText drives a row of
 * SingleVerifyCodeView digit boxes, and reaching four characters submits the code through the
 * account SDK, branching on the inherited isLogin flag. The success callback fetches the user
 * profile, updates UserInfoCache and dispatches a login status change through LoginService. A
 * failure shows the inline error hint, a network toast, or a reactivation dialog. A 60-second
 * CountDownTimer gates the resend link, with isResending and countDownSeconds shared by the click
 * handler, visibility changes and the pause/resume hooks, so initView must bind the lateinit views
 * before any of these run.
 */
package com.welbeno.android.business.login.fragment

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.sdk.account.api.a.e
import com.bytedance.sdk.account.e.c
import com.welbeno.android.LoginService
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.login.callback.LoginNavigationListener
import com.welbeno.android.business.login.callback.LoginRefreshListener
import com.welbeno.android.business.login.tracker.PhoneLoginTracker
import com.welbeno.android.business.login.view.ReactivateDialog
import com.welbeno.android.business.login.view.SingleVerifyCodeView
import com.welbeno.android.business.login.widget.LoginTracker
import com.welbeno.android.business.login.widget.UserInfoCache
import com.welbeno.android.business.login.widget.UserProfileService
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.utils.KeyboardUtils
import com.welbeno.android.model.SyncBookshelfRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Relies on LoginCommonFragment for isLogin, isViewReady, mainHandler, loginHintText,
 * actionListener and showNetworkToast.
 */
class LoginCaptchaFragment : LoginCommonFragment() {

    lateinit var captchaViewsContainer: ViewGroup
    lateinit var captchaInputText: EditText
    lateinit var captchaInputErrorHintContainer: ViewGroup
    lateinit var captchaResendTextContainer: ViewGroup
    lateinit var captchaResendText: TextView
    lateinit var captchaResendTextArrow: ImageView
    lateinit var captchaResendCountDownTv: TextView
    lateinit var captchaProgress: ProgressBar
    /**
     * Filled from the container's children in layout order, so box i shows character i of the
     * input.
     */
    private val verifyCodeViews = mutableListOf<SingleVerifyCodeView>()
    /**
     * Called on each accepted resend click; when it is null, the click only restarts the
     * countdown.
     */
    private var refreshListener: LoginRefreshListener? = null
    /**
     * Holds only the most recent profile request, which onDestroyView disposes; the bookshelf sync
     * subscription is not kept here.
     */
    private var disposable: Disposable? = null
    /**
     * Seconds shown on the resend label; every path that starts or abandons a countdown puts it
     * back to 60.
     */
    private var countDownSeconds = 60
    /**
     * True while the countdown runs; it blocks resend clicks and repeated starts of the timer.
     */
    private var isResending = false
    /**
     * Captured when the fragment is created and read again in setUserVisibleHint, so verification
     * uses the number cached when the page is shown.
     */
    private var fullPhoneNumber = UserInfoCache.getFullPhoneNumber()

    /**
     * 60 s total with 1 s ticks; each tick writes the current value and then decrements, so the
     * label steps 60s, 59s, and so on, and onFinish restores the resend link.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() = stopResendCountDown()
        override fun onTick(millisUntilFinished: Long) {
            captchaResendCountDownTv.text = "${countDownSeconds}s"
            countDownSeconds--
        }
    }

    fun setActionListener(listener: LoginRefreshListener?) {
        refreshListener = listener
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        captchaViewsContainer = contentView.findViewById(R.id.single_verify_code_container)
        captchaInputText = contentView.findViewById(R.id.login_verify_code_input_text)
        captchaInputErrorHintContainer =
            contentView.findViewById(R.id.login_verify_code_input_error_container)
        captchaResendTextContainer = contentView.findViewById(R.id.login_verify_code_resend_container)
        captchaResendText = contentView.findViewById(R.id.login_verify_code_resend_text)
        captchaResendTextArrow = contentView.findViewById(R.id.login_verify_code_resend_arrow)
        captchaResendCountDownTv = contentView.findViewById(R.id.login_verify_code_count_down_text)
        captchaProgress = contentView.findViewById(R.id.login_verify_code_progress)
        // Ignored while a countdown runs; otherwise it asks the listener for a new code and
        // restarts the timer, with countDownSeconds reset so the <= 0 guard in
        // startResendCountDown cannot block it.
        captchaResendTextContainer.setOnClickListener {
            if (isResending) return@setOnClickListener
            refreshListener?.onRefresh()
            countDownSeconds = 60
            startResendCountDown()
        }
        setupCodeInputs()
    }

    private fun setupCodeInputs() {
        // Every child must be a SingleVerifyCodeView, or the cast throws.
        for (i in 0 until captchaViewsContainer.childCount) {
            val counterView = captchaViewsContainer.getChildAt(i) as SingleVerifyCodeView
            verifyCodeViews.add(counterView)
        }
        captchaInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit hides the error hint, so it disappears as soon as the user retypes.
            override fun afterTextChanged(s: Editable?) {
                captchaInputErrorHintContainer.setGone()
                s?.let {
                    // Example: "12" fills boxes 0 and 1, and the loop below blanks boxes 2 and 3;
                    // "1234" fills all four and submits. Longer text shows only the first four
                    // characters and is not submitted, because the length must equal exactly 4.
                    val length = it.length.coerceAtMost(4)
                    for (index in 0 until length) {
                        val item = verifyCodeViews[index]
                        item.text = it[index].toString()
                    }
                    if (it.length == 4) {
                        verifyCaptcha()
                    }
                }
                // Blanks every box from the current length onward; null or empty text blanks them
                // all.
                val start = s?.length ?: 0
                for (index in start until verifyCodeViews.size) {
                    val item = verifyCodeViews[index]
                    item.text = ""
                }
            }
        })
    }

    private fun verifyCaptcha() {
        // Checked before the spinner appears, so an offline attempt leaves no progress indicator
        // behind.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkToast()
            return
        }
        // Hidden again by the profile fetch's doFinally or by handleVerifyError.
        captchaProgress.setVisible()
        if (isLogin) {
            verifyAndLogin()
        } else {
            verifyAndSignUp()
        }
        // Reported as soon as the request starts, not when its result arrives.
        LoginTracker.reportVerifyCodeSubmit(this)
    }

    private fun verifyAndLogin() {
        PhoneLoginTracker.startStep("verify_captcha")
        // The d override records a step success and moves on to fetchProfileForLogin; the a
        // override records the response fields with the tracker and goes to handleVerifyError. The
        // text sent is the whole EditText content, which is exactly four characters when reached
        // through the watcher.
        c.a().a(fullPhoneNumber, captchaInputText.text?.toString(), null, object : com.bytedance.sdk.account.g.b.a.a() {
            override fun d(response: e<com.bytedance.sdk.account.g.a.d>) {
                PhoneLoginTracker.trackStepSuccess("captcha", "login", "verify_captcha")
                fetchProfileForLogin()
            }

            override fun a(response: e<com.bytedance.sdk.account.g.a.d>?, code: Int) {
                PhoneLoginTracker.trackStepFailure(
                    "captcha",
                    "login",
                    "verify_captcha",
                    response?.e,
                    response?.g,
                    response?.f,
                    response?.h,
                    response?.a
                )
                handleVerifyError(response)
            }
        })
    }

    private fun verifyAndSignUp() {
        PhoneLoginTracker.startStep("verify_captcha")
        // Same pattern as verifyAndLogin, with one more null argument and the sign-up response
        // types; d continues to fetchProfileForSignUp.
        c.a().a(
            fullPhoneNumber,
            captchaInputText.text?.toString(), null, null,
            object : com.bytedance.sdk.account.g.b.a.b() {
                override fun d(response: e<com.bytedance.sdk.account.g.a.e>) {
                    PhoneLoginTracker.trackStepSuccess(
                        "captcha",
                        "signup",
                        "verify_captcha"
                    )
                    fetchProfileForSignUp()
                }

                override fun a(response: e<com.bytedance.sdk.account.g.a.e>?, code: Int) {
                    PhoneLoginTracker.trackStepFailure(
                        "captcha",
                        "signup",
                        "verify_captcha",
                        response?.e,
                        response?.g,
                        response?.f,
                        response?.h,
                        response?.a
                    )
                    handleVerifyError(response)
                }
            })
    }

    private fun fetchProfileForSignUp() {
        PhoneLoginTracker.startStep("get_profile")
        // Loads on the io scheduler and delivers on the main thread; doFinally hides the spinner
        // on either outcome. A null profile is handled like a failed request, through
        // logoutOnNetworkError.
        disposable = UserProfileService.getUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { captchaProgress.setGone() }
            .subscribe(
                {
                    val userProfile = it?.userProfile
                    if (userProfile == null) {
                        PhoneLoginTracker.trackStepFailure("captcha","signup","get_profile")
                        logoutOnNetworkError()
                    } else {
                        PhoneLoginTracker.trackStepSuccess("captcha", "signup", "get_profile")
                        PhoneLoginTracker.startStep("login_finish")
                        // The pending flag is raised before the status dispatch and lowered only
                        // in the sync's doFinally, so it stays true through the dispatch and the
                        // whole sync, whatever the outcome.
                        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                            .setBookshelfSyncPending(true)
                        UserInfoCache.onUserUpdated(userProfile)
                        MayaKevaProvider.getNormalKeva().putBoolean("login_flag_has_sign_up", true)
                        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                            .dispatchLoginStatusChange(true, true)
                        // Called only after the cache, the flag and the login status are updated.
                        actionListener?.onCancel()
                        PhoneLoginTracker.trackStepSuccess(
                            "captcha",
                            "signup",
                            "login_finish"
                        )
                        LoginTracker.reportLoginResult(this, "phone", true)
                        // Not stored in disposable, so onDestroyView does not cancel it.
                        BookshelfApi.syncBookshelf(SyncBookshelfRequest())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                                    .setBookshelfSyncPending(false)
                            }
                            .subscribe()
                    }
                },
                {
                    PhoneLoginTracker.trackStepFailure("captcha","signup", "get_profile")
                    logoutOnNetworkError()
                })
    }

    private fun fetchProfileForLogin() {
        PhoneLoginTracker.startStep("get_profile")
        // Mirrors the sign-up path, but without the pending flag or the bookshelf sync. A null
        // profile reports the response's errorCode, errorMsg and logId.
        disposable = UserProfileService.getUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { captchaProgress.setGone() }
            .subscribe(
                {
                    // Read without a safe call, unlike the sign-up path.
                    val userProfile = it.userProfile
                    if (userProfile == null) {
                        PhoneLoginTracker.trackStepFailure(
                            "captcha",
                            "login",
                            "get_profile",
                            it.errorCode,
                            it.errorMsg,
                            null,
                            null,
                            it.logId
                        )
                        logoutOnNetworkError()
                    } else {
                        PhoneLoginTracker.trackStepSuccess("captcha", "login", "get_profile")
                        PhoneLoginTracker.startStep("login_finish")
                        UserInfoCache.onUserUpdated(userProfile)
                        MayaKevaProvider.getNormalKeva().putBoolean("login_flag_has_sign_up", true)
                        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                            .dispatchLoginStatusChange(true, false)
                        actionListener?.onCancel()
                        PhoneLoginTracker.trackStepSuccess(
                            "captcha",
                            "login",
                            "login_finish"
                        )
                        LoginTracker.reportLoginResult(this, "phone", true)
                    }
                },
                {
                    PhoneLoginTracker.trackStepFailure("captcha","login", "get_profile")
                    logoutOnNetworkError()
                })
    }

    private fun handleVerifyError(e: e<*>?) {
        // Reported before the network check, so every verify failure is counted.
        LoginTracker.reportLoginResult(this, "phone", false, LoginTracker.getFailType(e?.e))
        captchaProgress.setGone()
        // When offline, only the toast is shown and the inline hint stays hidden.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkToast()
            return
        }
        // Error code 1075 leads to the account reactivation dialog
        if (e?.e == 1075) {
            showReactivateDialog(e.l.g)
        } else {
            // Stays visible until the next edit hides it in afterTextChanged.
            captchaInputErrorHintContainer.setVisible()
        }
    }

    private fun showReactivateDialog(ticket: String) {
        // Nothing is shown when the fragment has no context; the keyboard is hidden before the
        // dialog opens.
        context?.let { context ->
            KeyboardUtils.hideKeyboard(activity)
            ReactivateDialog(context).apply {
                listener = (object : LoginNavigationListener {
                    // Dismisses the dialog and finishes the host activity, which ends the flow.
                    override fun onNext() {
                        dismiss()
                        activity?.finish()
                    }

                    override fun onBack() {
                        PhoneLoginTracker.startStep("reactivate_account")
                        // Passes the ticket taken from the error response. The one-argument a
                        // override continues to fetchProfileForLogin even in the sign-up flow,
                        // where only the tracker label differs. The two-argument a override
                        // records the failure and shows a toast, with the spinner already hidden
                        // by handleVerifyError.
                        c.a().a(ticket, object : com.bytedance.sdk.account.api.b.a() {
                            override fun a(response: com.bytedance.sdk.account.api.d.a) {
                                PhoneLoginTracker.trackStepSuccess(
                                    "captcha",
                                    if (isLogin) { "login" } else { "signup" },
                                    "reactivate_account"
                                )
                                fetchProfileForLogin()
                            }

                            override fun a(
                                response: com.bytedance.sdk.account.api.d.a?,
                                code: Int
                            ) {
                                PhoneLoginTracker.trackStepFailure(
                                    "captcha",
                                    if (isLogin) { "login" } else { "signup" },
                                    "reactivate_account",
                                    response?.e,
                                    response?.g,
                                    response?.f,
                                    response?.h,
                                    response?.a
                                )
                                showNetworkToast()
                            }
                        })
                    }
                })
            }.show()
        }
    }

    private fun logoutOnNetworkError() {
        // The shared failure path for both profile fetches; it passes "user_logout" to the SDK
        // before the toast and the "network_failure" report.
        com.bytedance.sdk.account.e.d.a().a(
            "user_logout",
            null, null
        )
        showNetworkToast()
        LoginTracker.reportLoginResult(this, "phone", false, "network_failure")
    }

    private fun startResendCountDown() {
        // A running countdown or a counter at or below zero leaves the current state untouched.
        if (isResending) {
            return
        }
        if (countDownSeconds <= 0) {
            return
        }
        isResending = true
        // Reset here as well, so the label always starts at 60s.
        countDownSeconds = 60
        captchaResendCountDownTv.setVisible()
        captchaResendTextArrow.setGone()
        // Greyed while resend is disabled; stopResendCountDown restores the darker color.
        captchaResendText.setTextColor(requireContext().resources.getColor(R.color.color_CDCDCD))
        captchaResendCountDownTv.text = "${countDownSeconds}s"
        countDownTimer.start()
    }

    private fun stopResendCountDown() {
        isResending = false
        captchaResendCountDownTv.setGone()
        captchaResendTextArrow.setVisible()
        // Applies the color only when a context is attached, unlike startResendCountDown, which
        // uses requireContext.
        context?.let {
            captchaResendText.setTextColor(it.resources.getColor(R.color.color_424242))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The lateinit views are bound only once the view is ready, and touching them earlier
        // would throw.
        if (!isViewReady) {
            return
        }
        if (isVisibleToUser) {
            captchaInputText.requestFocus()
            fullPhoneNumber = UserInfoCache.getFullPhoneNumber()
            // Example: area code 44 and number 7000 give "+44 7000" in the format placeholder.
            loginHintText.text = context?.resources?.getString(
                R.string.user_code_text,
                "+${UserInfoCache.regionInfo?.phoneAreaCode} ${UserInfoCache.phoneNumber}"
            )
            if (!KeyboardUtils.isKeyboardShowing(activity)) {
                // Opens the keyboard after 100 ms. Hiding the page calls
                // removeCallbacksAndMessages(null), which drops this runnable and every other
                // pending mainHandler message.
                mainHandler.postDelayed({
                    KeyboardUtils.toggleKeyboard(captchaInputText)
                }, 100)
            }
            startResendCountDown()
        } else {
            captchaInputText.clearFocus()
            // Clearing the text fires afterTextChanged with empty input, which blanks every digit
            // box and hides the hint.
            captchaInputText.text = null
            mainHandler.removeCallbacksAndMessages(null)
            captchaInputErrorHintContainer.setGone()
            // Reset so that becoming visible again starts a fresh 60-second countdown.
            isResending = false
            countDownSeconds = 60
            countDownTimer.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        // onPause stops the timer; onResume starts the countdown again while isResending is set.
        countDownTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Restarts rather than resumes: a countdown paused at 25s shows 60s after resume.
        // isResending is cleared first because startResendCountDown returns early while it is
        // true.
        if (isResending) {
            countDownTimer.cancel()
            isResending = false
            countDownSeconds = 60
            startResendCountDown()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes only the profile request; the timer is cancelled in onPause and
        // setUserVisibleHint.
        disposable?.dispose()
    }

    override fun isTitleEnabled(): Boolean = false

    /**
     * This layout must contain every ID looked up in initView.
     */
    override fun getShareLayoutRes(): Int? = R.layout.layout_login_content_verify_code_view

    override fun isHintEnabled(): Boolean = false

    override fun isUniqueEnabled(): Boolean = false

    override fun getLoginTitleText(): String? = context?.resources?.getString(R.string.user_code_title)

    /**
     * An empty string fills the placeholder; setUserVisibleHint rewrites the hint with the real
     * number.
     */
    override fun getLoginHintString(): String? =
        context?.resources?.getString(
            R.string.user_code_text,
            ""
        )

    companion object
}
