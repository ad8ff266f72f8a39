/*
 * Runs the phone-number step of the login and signup screen. It collects an area code from a
 * picker and a number from a text field, then checks that number with the account SDK and asks it
 * to send a captcha. The picker listener and the text watcher both call updateNextButtonState,
 * which clears the error hint and enables the next button only when the text is non-empty.
 * submitPhoneNumber sets isLoading and picks a check-then-send chain by isLogin. Every outcome of
 * that chain ends in either actionListener.onConfirm or handleSendCaptchaError, and each of those
 * clears loading. While isLoading is true, edits to the field are reverted and the clear button
 * does nothing. The chosen region and the typed number are written into the shared UserInfoCache
 * object.
 */
package com.welbeno.android.business.login.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.common.utility.k
import com.bytedance.router.Router
import com.bytedance.sdk.account.api.a.e
import com.bytedance.sdk.account.g.a.f
import com.welbeno.android.business.login.callback.LoginRefreshListener
import com.welbeno.android.business.login.tracker.PhoneLoginTracker
import com.welbeno.android.business.login.widget.LoginTracker
import com.welbeno.android.business.login.widget.UserInfoCache
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setInvisible
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.richtext.SpanFactory
import com.welbeno.android.common.richtext.TextStyle
import com.welbeno.android.common.ui.pickerview.ComicPickerView
import com.welbeno.android.common.ui.pickerview.OnOptionChangedListener
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.utils.KeyboardUtils
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Also implements LoginRefreshListener, so onRefresh can run the same submit chain with retry set
 * to true.
 */
class LoginPhoneNumFragment : LoginCommonFragment(), LoginRefreshListener {
    /**
     * This getter and the three after it return null while the fragment is detached, because
     * context is null then.
     */
    override fun getLoginTitleText(): String? = context?.resources?.getString(R.string.user_login_title)

    override fun getLoginHintString(): String? = context?.resources?.getString(R.string.user_login_text)

    override fun getSignTitleText(): String? = context?.resources?.getString(R.string.user_sign_title)

    override fun signHintText(): String? = context?.resources?.getString(R.string.user_sign_text)

    /**
     * The ids that initView looks up must exist in this layout, or findViewById assignments to the
     * non-null lateinit fields fail.
     */
    override fun getShareLayoutRes(): Int? = R.layout.layout_login_content_phone_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before any submit increments the tracker's click
        // counters.
        PhoneLoginTracker.reset()
    }

    /**
     * This field and the view fields below are assigned in initView; reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bottomViewContainer: ViewGroup

    lateinit var areaCodeSelectView: ViewGroup
    lateinit var areaCodePickerView: ComicPickerView
    lateinit var areaCodeSelectViewText: TextView
    lateinit var areaCodeSelectViewArrow: ImageView
    lateinit var privacyHintText: TextView
    lateinit var phoneInputText: EditText
    lateinit var phoneInputClearBtn: ImageView
    lateinit var inputErrorHintIcon: ImageView
    lateinit var inputErrorHintText: TextView
    lateinit var nextBtn: View
    lateinit var nextBtnText: TextView
    lateinit var nextBtnArrow: ImageView
    lateinit var nextBtnProgress: ProgressBar

    /**
     * Created only if an activity is attached when initView runs; otherwise no keyboard callbacks
     * are registered.
     */
    private var keyboardListener: KeyboardUtils.GlobalLayoutObserver? = null
    /**
     * Recorded in onPause and read in onResume, so the keyboard is reopened only if it was showing
     * when the fragment paused.
     */
    private var keyboardVisible = false

    /**
     * Holds the most recent picker fade; while it is running, setAreaCodeListVisible ignores every
     * call.
     */
    private var alphaAnimator: ValueAnimator? = null

    /**
     * True from submitPhoneNumber until a success callback or handleSendCaptchaError calls
     * setLoading(false); it blocks resubmits, edits and the clear button.
     */
    private var isLoading = false
    /**
     * Snapshot of the field taken at submit time; onTextChanged restores it if the text changes
     * while loading.
     */
    private var phoneNumber: String? = null

    /**
     * Binds views, then sets up the privacy hint, the picker and the input in that order. The
     * picker runs before the input so that UserInfoCache.regionInfo already holds a default by the
     * time typing can trigger a submit.
     */
    override fun initView(contentView: View) {
        super.initView(contentView)

        bottomViewContainer = contentView.findViewById(R.id.login_phone_bottom_view_container)

        areaCodeSelectView = contentView.findViewById(R.id.login_phone_area_code_container)
        areaCodePickerView = contentView.findViewById(R.id.login_phone_area_code_picker)
        areaCodeSelectViewText = contentView.findViewById(R.id.login_phone_area_code_tv)
        areaCodeSelectViewArrow = contentView.findViewById(R.id.login_phone_area_code_arrow)

        privacyHintText = contentView.findViewById(R.id.login_privacy_hint_text)

        phoneInputText = contentView.findViewById(R.id.login_phone_input_text)
        phoneInputText.setSansBoldText()

        phoneInputClearBtn = contentView.findViewById(R.id.login_phone_input_clear_btn)

        inputErrorHintIcon = contentView.findViewById(R.id.login_phone_input_error_icon)
        inputErrorHintText = contentView.findViewById(R.id.login_phone_input_error_hint)

        nextBtn = contentView.findViewById(R.id.phone_login_next_btn)
        // Submits with retry false; submitPhoneNumber ignores the click while a request is in
        // flight.
        nextBtn.setOnClickListener { tryGoNext() }
        nextBtnText = contentView.findViewById(R.id.phone_login_next_btn_text)
        nextBtnArrow = contentView.findViewById(R.id.phone_login_next_btn_arrow)
        nextBtnProgress = contentView.findViewById(R.id.phone_login_next_btn_progress)

        setupPrivacyHint()
        setupAreaCodePicker()
        setupPhoneInput()

        // The button starts disabled because the field starts empty and the watcher only fires on
        // a change.
        setNextButtonEnabled(false)

        activity?.let {
            keyboardListener = KeyboardUtils.GlobalLayoutObserver(it.window)
            keyboardListener!!.setKeyboardListener(object : KeyboardUtils.KeyboardListener {
                // Showing the keyboard collapses the picker without animation, so both are never
                // open together.
                override fun onKeyboardShow(height: Int) {
                    setAreaCodeListVisible(false, false)
                }

                override fun onKeyboardHide(height: Int) {
                    // Posted rather than run inline, so the scroll reset happens after the current
                    // layout callback returns.
                    mainHandler.post { privacyHintText.scrollY = 0 }
                }
            })
        }
    }

    /**
     * Builds one spannable from the compliance text and adds two styled click spans through
     * SpanFactory. Each span's lambda opens the webview route with its own url and title
     * parameters.
     */
    private fun setupPrivacyHint() {
        val str: String = BaseApplication.getInstance().resources.getString(R.string.user_compliance_text)
        val spannableString = SpannableString(str)
        //《Privacy Policy》
        val style: TextStyle =
            TextStyle(BaseApplication.getInstance().resources.getString(R.string.boot_compliance_Private_Policy_text))
        style.textSize = BaseApplication.getInstance().resources.getColor(R.color.black)
        style.textColor = BaseApplication.getInstance().resources.getColor(R.color.black)
        //加粗
        style.isBold = true
        // The lambda uses the fragment's context when the span is clicked, not when it is built.
        SpanFactory.create(spannableString, style) {
            Router.buildRoute(context, "//webview")
                .withParam("url", "https://api.reader.example/feoffline/reader/html/privacy/index.html?&trans_status_bar=0")
                .withParam(
                    "title",
                    BaseApplication.getInstance().resources.getString(R.string.boot_compliance_Private_Policy_text)
                )
                .open()
        }
        val styleUse: TextStyle =
            TextStyle(BaseApplication.getInstance().resources.getString(R.string.boot_compliance_Terms_of_Service_text))
        styleUse.textSize = BaseApplication.getInstance().resources.getColor(R.color.color_424242)
        styleUse.textColor = BaseApplication.getInstance().resources.getColor(R.color.color_424242)
        styleUse.isBold = true
        //《Terms of Use》
        SpanFactory.create(spannableString, styleUse) {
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
        // Both spans must be added before this assignment, because the text view receives the
        // finished spannable.
        privacyHintText.text = spannableString
    }


    /**
     * Fills a two-column picker from the country list, with localized names in one column and
     * "+code" in the other. It then selects the entry whose locale country matches the current
     * region and keeps the label and UserInfoCache in step with the selection.
     */
    private fun setupAreaCodePicker() {
        val service = ServiceLocator.getService(
            "Lcom/welbeno/android/business/profile/api/IProfileService;",
            RegionOptions::class.java
        )
        val countryCodes = service.getCountries()
        areaCodeSelectView.setOnClickListener {
            setAreaCodeListVisible(!areaCodePickerView.isVisible, true)
        }

        areaCodePickerView.setPickerItems(
            countryCodes.map {
                it.localeTranslation
            },
            countryCodes.map {
                "+${it.phoneAreaCode}"
            }
        )

        val regionService = ServiceLocator.getService(
            "Lcom/welbeno/android/common/region/IRegionService;",
            RegionService::class.java
        )

        val region = regionService?.getRegion()
        // Stays 0 when the region is null or nothing matches. forEachIndexed never stops early, so
        // the last match wins; if entries 3 and 7 both match, defaultIndex ends as 7.
        var defaultIndex = 0
        countryCodes
            .map { it.locale }
            .forEachIndexed { index, locale ->
                if (locale.country.equals(region, true)) {
                    defaultIndex = index
                }
            }
        // Requires getCountries to return at least one entry, since index 0 is read even when
        // there is no match.
        areaCodeSelectViewText.text = "+${countryCodes[defaultIndex].phoneAreaCode}"
        UserInfoCache.regionInfo = countryCodes[defaultIndex]
        // Both columns are moved to the same index so the name and code stay paired.
        areaCodePickerView.setCurrentItems(defaultIndex, defaultIndex)
        areaCodePickerView.setOnOptionChangedListener(object : OnOptionChangedListener {
            override fun onOptionChanged(option1: Int, option2: Int) {
                areaCodeSelectViewText.text = "+${countryCodes[option1].phoneAreaCode}"
                // The old region is compared before it is overwritten, so the error hint is
                // cleared and the button rechecked only when the country actually changes.
                if (UserInfoCache.regionInfo != countryCodes[option1]) {
                    updateNextButtonState()
                }
                UserInfoCache.regionInfo = countryCodes[option1]
            }
        })
        // Lets both columns scroll as one, which keeps option1 and option2 equal in the listener.
        areaCodePickerView.setLoopsScrollTogether(true)
        areaCodePickerView.setTypeface(TypefaceManager.getSemiBoldTypeface())
    }

    private fun setupPhoneInput() {
        // While the page is visible and the keyboard is up, a focus loss is undone by refocusing
        // the field 500 ms later.
        phoneInputText.setOnFocusChangeListener { v, hasFocus ->
            if (userVisibleHint && KeyboardUtils.isKeyboardShowing(activity) && !hasFocus) {
                mainHandler.postDelayed({
                    phoneInputText.requestFocus()
                }, 500)
            }
        }
        phoneInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reverts any edit made during loading. setText fires this watcher again, but s
                // then equals phoneNumber, so the revert does not loop.
                if (isLoading && phoneNumber != null && s?.toString() != phoneNumber) {
                    phoneInputText.setText(phoneNumber)
                    // Puts the caret after the restored text; phoneNumber is known to be non-null
                    // here.
                    phoneInputText.setSelection(phoneNumber!!.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs first, so every change clears the error hint and re-evaluates the button.
                updateNextButtonState()
                if (s.isNullOrEmpty()) {
                    // An empty field uses 14sp and hides the clear button; any text switches to
                    // 18sp and shows it.
                    phoneInputText.textSize = 14f
                    phoneInputClearBtn.setGone()
                } else {
                    phoneInputText.textSize = 18f
                    phoneInputClearBtn.setVisible()
                }
                // The cache is not updated during loading, so it keeps the value that was
                // submitted.
                if (!isLoading) {
                    UserInfoCache.phoneNumber = s?.toString()
                }
            }
        })
        phoneInputClearBtn.setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }
            // Setting the text to null fires the watcher, which disables the button and hides the
            // clear button.
            phoneInputText.text = null
        }
    }

    /**
     * Passes no message, no color, no switch text and isSmall false to showInputError. That
     * empties the hint, hides the switch container and the icon, and sets the hint to 12sp; the
     * button is then enabled only if the field holds text.
     */
    private fun updateNextButtonState() {
        showInputError(null, null, null, false)
        setNextButtonEnabled(phoneInputText.text.isNullOrEmpty().not())
    }

    private fun setNextButtonEnabled(enabled: Boolean) {
        // The button, its text and its arrow always receive the same enabled flag.
        nextBtn.isEnabled = enabled
        nextBtnText.isEnabled = enabled
        nextBtnArrow.isEnabled = enabled
    }


    /**
     * Shows or hides the area code picker and rotates the arrow to 180 or 0 degrees. With anim
     * false the change is immediate. With anim true, alpha fades over 300 ms: a show sets the
     * picker visible at the fade's start, and a hide makes it gone at the fade's end.
     */
    private fun setAreaCodeListVisible(visible: Boolean, anim: Boolean) {
        // A call made during a running fade is dropped, not queued; tapping twice within 300 ms
        // leaves the first fade's result.
        if (alphaAnimator?.isRunning == true) {
            return
        }

        if (!anim) {
            if (visible) {
                areaCodeSelectViewArrow.rotation = 180f
                areaCodePickerView.setVisible()
            } else {
                areaCodeSelectViewArrow.rotation = 0f
                areaCodePickerView.setGone()
            }
            return
        }

        val alphaAnimator = ObjectAnimator.ofFloat(
            areaCodePickerView,
            "alpha",
            if (visible) 0f else 1f,
            if (visible) 1f else 0f
        )

        alphaAnimator.duration = 300
        alphaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                if (visible) {
                    areaCodePickerView.setVisible()
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!visible) {
                    areaCodePickerView.setGone()
                }
            }
        })
        // Stored before start so a later call's isRunning check can see this fade.
        this.alphaAnimator = alphaAnimator
        if (!visible) {
            alphaAnimator.start()
            areaCodeSelectViewArrow.rotation = 0f
        } else {
            // When the keyboard is up, the fade starts 100 ms later; the keyboard is hidden right
            // after the fade is scheduled.
            if (KeyboardUtils.isKeyboardShowing(activity)) {
                areaCodePickerView.postDelayed(AnimatorStarter(alphaAnimator), 100)
            } else {
                alphaAnimator.start()
            }
            areaCodeSelectViewArrow.rotation = 180f
            KeyboardUtils.hideKeyboard(activity)
        }
    }

    /**
     * Runnable wrapper so a prepared animator can be started through postDelayed.
     */
    private class AnimatorStarter(val animator: ObjectAnimator) : Runnable {
        override fun run() {
            animator.start()
        }

    }

    override fun updateTransitionAlpha(isLogin: Boolean, alpha: Float) {
        super.updateTransitionAlpha(isLogin, alpha)
        // In login mode the hint fades inversely: a transition alpha of 0.25 gives the hint
        // 0.75.
        privacyHintText.alpha = if (isLogin) {
            1 - alpha
        } else {
            alpha
        }
    }

    override fun onTransitionReset() {
        super.onTransitionReset()
        // Only a login mode reset clears the input and fades the picker out.
        if (isLogin) {
            phoneInputText.text = null
            // Animated hide; it is skipped entirely if a fade is already running.
            setAreaCodeListVisible(false, true)
        }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // Focus and keyboard handling apply only when isViewReady is true.
        if (!isViewReady) {
            return
        }
        if (visible) {
            // Focus is requested first so that the toggle posted 100 ms later acts on this field.
            phoneInputText.requestFocus()
            mainHandler.postDelayed({
                KeyboardUtils.toggleKeyboard(phoneInputText)
            }, 100)
            if (isLogin) {
                // In login mode the privacy hint starts hidden; updateTransitionAlpha sets its
                // alpha afterwards.
                privacyHintText.alpha = 0f
            }
        } else {
            phoneInputText.clearFocus()
            // Drops every pending runnable on mainHandler, including the refocus, keyboard toggle
            // and scroll-reset posts made by this fragment.
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Reports the click first, then submits; the report happens even if submitPhoneNumber later
     * returns early.
     */
    private fun tryGoNext() {
        LoginTracker.reportVerifyCodeSendClick(this)
        submitPhoneNumber(false)
    }

    override fun onRefresh() {
        // A retry differs only in the counter it increments and in the "captcha" label passed to
        // the tracker steps.
        submitPhoneNumber(true)
    }

    override fun onResume() {
        super.onResume()
        if (keyboardVisible) {
            mainHandler.postDelayed({
                // Reopens the keyboard 200 ms after resume, only if onPause recorded it as
                // showing.
                KeyboardUtils.showKeyboardAndListen(phoneInputText)
            }, 200)
        }
    }

    /**
     * With region code 44 and field text 7700900123, the result is "+447700900123". Without a
     * region code, the raw field text is returned. The text is joined exactly as typed.
     */
    private fun buildFullPhoneNumber(): String? {
        return if (UserInfoCache.regionInfo?.phoneAreaCode != null) {
            "+${UserInfoCache.regionInfo?.phoneAreaCode}${phoneInputText.text}"
        } else {
            phoneInputText.text?.toString()
        }
    }


    private fun submitPhoneNumber(retry: Boolean) {
        // Guards against a second submit while a request chain is still running.
        if (isLoading) return
        // When k.b(context) is false, the toast is shown and the method returns before loading
        // starts.
        if (k.b(context).not()) {
            showNetworkToast()
            return
        }
        // Taken before setLoading(true), so the watcher has the snapshot as soon as edits start
        // being reverted.
        phoneNumber = phoneInputText.text?.toString()
        setLoading(true)
        with(PhoneLoginTracker) {
            if (retry) {
                retryClickTimes++
            } else {
                sendClickTimes++
            }
        }
        // Login and signup use separate chains with opposite acceptance rules on response.l.
        if (isLogin) {
            checkPhoneForLogin(retry)
        } else {
            checkPhoneForSignup(retry)
        }
    }

    /**
     * Has three outcomes. If response.c is false, its code response.e is passed to the error
     * handler. If response.l is true, the chain moves on to sendLoginCaptcha. Otherwise the code
     * 1008 is used, which handleSendCaptchaError shows as the login-not-found text with a switch
     * link.
     */
    private fun checkPhoneForLogin(retry: Boolean) {
        PhoneLoginTracker.startStep("check_mobile_register")
        com.bytedance.sdk.account.e.c.a().a(
            buildFullPhoneNumber(),
            object : com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.a.c>() {
                override fun a(response: com.bytedance.sdk.account.api.a.c) {
                    if (!response.c) {
                        PhoneLoginTracker.trackStepFailure(
                            if (retry) {
                                "captcha"
                            } else {
                                "phone"
                            },
                            "login",
                            "check_mobile_register",
                            response.e
                        )
                        handleSendCaptchaError(null, response.e)
                    } else if (response.l) {
                        PhoneLoginTracker.trackStepSuccess(
                            if (retry) {
                                "captcha"
                            } else {
                                "phone"
                            },
                            "login",
                            "check_mobile_register",
                        )
                        sendLoginCaptcha(retry)
                    } else {
                        PhoneLoginTracker.trackStepFailure(
                            if (retry) {
                                "captcha"
                            } else {
                                "phone"
                            },
                            "login",
                            "check_mobile_register",
                            1008
                        )
                        handleSendCaptchaError(null, 1008)
                    }
                }
            }
        )
    }

    /**
     * Asks the SDK to send the login captcha. The success path hands control to actionListener and
     * clears loading, and the failure path passes errorCode to the shared handler.
     */
    private fun sendLoginCaptcha(retry: Boolean) {
        PhoneLoginTracker.startStep("send_captcha")
        com.bytedance.sdk.account.e.c.a()
            .a(buildFullPhoneNumber(), object : com.bytedance.sdk.account.g.b.a.c() {
                override fun e(baseResult: com.bytedance.sdk.account.api.a.b?) {
                    // Casts and forwards to d, so both callbacks share the same success handling.
                    d(baseResult as e<f>?)
                }

                override fun d(response: e<f>?) {
                    PhoneLoginTracker.trackStepSuccess(
                        if (retry) {
                            "captcha"
                        } else {
                            "phone"
                        },
                        "login",
                        "send_captcha",
                    )
                    // onConfirm runs before loading is cleared.
                    actionListener?.onConfirm()
                    setLoading(false)
                }

                override fun a(response: e<f>?, errorCode: Int) {
                    PhoneLoginTracker.trackStepFailure(
                        if (retry) {
                            "captcha"
                        } else {
                            "phone"
                        },
                        "login",
                        "send_captcha",
                        errorCode
                    )
                    handleSendCaptchaError(response, errorCode)
                }
            })
    }

    /**
     * Mirrors checkPhoneForLogin with the test on response.l inverted. The chain continues only
     * when response.l is false; otherwise code 1001 is used, which the handler shows as the
     * already-registered text with a switch link.
     */
    private fun checkPhoneForSignup(retry: Boolean) {
        PhoneLoginTracker.startStep("check_mobile_register")
        com.bytedance.sdk.account.e.c.a().a(
            buildFullPhoneNumber(),
            object : com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.a.c>() {
                override fun a(response: com.bytedance.sdk.account.api.a.c) {
                    if (!response.c) {
                        PhoneLoginTracker
                            .trackStepFailure(
                                if (retry) {
                                    "captcha"
                                } else {
                                    "phone"
                                },
                                "signup",
                                "check_mobile_register",
                                response.e
                            )
                        handleSendCaptchaError(null, response.e)
                    } else if (!response.l) {
                        PhoneLoginTracker
                            .trackStepSuccess(
                                if (retry) {
                                    "captcha"
                                } else {
                                    "phone"
                                },
                                "signup",
                                "check_mobile_register",
                            )
                        sendSignupCaptcha(retry)
                    } else {
                        PhoneLoginTracker.trackStepFailure(
                            if (retry) {
                                "captcha"
                            } else {
                                "phone"
                            },
                            "signup",
                            "check_mobile_register",
                            1001
                        )
                        handleSendCaptchaError(null, 1001)
                    }
                }
            })
    }

    /**
     * Signup counterpart of sendLoginCaptcha, using the SDK overload that takes positional
     * arguments before the callback; its callbacks behave the same way.
     */
    private fun sendSignupCaptcha(retry: Boolean) {
        PhoneLoginTracker.startStep("send_captcha")
        com.bytedance.sdk.account.e.c.a().a(
            1,
            buildFullPhoneNumber(),
            null,
            1,
            -1,
            null,
            null,
            null,
            object : com.bytedance.sdk.account.g.b.a.c() {
                override fun e(baseResult: com.bytedance.sdk.account.api.a.b?) {
                    // Same forwarding as in sendLoginCaptcha: both callbacks end in d.
                    d(baseResult as e<f>?)
                }

                override fun d(response: e<f>?) {
                    PhoneLoginTracker.trackStepSuccess(
                        if (retry) {
                            "captcha"
                        } else {
                            "phone"
                        },
                        "signup",
                        "send_captcha",
                    )
                    actionListener?.onConfirm()
                    setLoading(false)
                }

                override fun a(response: e<f>?, errorCode: Int) {
                    PhoneLoginTracker.trackStepFailure(
                        if (retry) {
                            "captcha"
                        } else {
                            "phone"
                        },
                        "signup",
                        "send_captcha",
                        errorCode
                    )
                    handleSendCaptchaError(response, errorCode)
                }
            })
    }


    /**
     * Ends every failed step. Apart from the early return when k.b(context) is false, it disables
     * the button and clears loading, then maps known codes to messages. Any unlisted code leaves
     * only the disabled button, with no message. The button becomes enabled again once the text or
     * the region changes and triggers updateNextButtonState.
     */
    private fun handleSendCaptchaError(apiResponse: e<f>?, errorCode: Int) {
        // When offline, the toast is shown and loading is cleared. The button is left unchanged,
        // so the user can submit again once back online.
        if (!k.b(context)) {
            showNetworkToast()
            setLoading(false)
            return
        }
        setNextButtonEnabled(false)
        // Loading is cleared before the context check, so a detached fragment still leaves the
        // loading state.
        setLoading(false)
        val context = context ?: return
        // Codes -1006 and -1005 show the toast instead of an inline message.
        if (errorCode == -1006 || errorCode == -1005) {
            showNetworkToast()
            return
        }
        // Codes 7 and 1206 show the same small warning text with the icon.
        if (errorCode == 7) {
            showInputError(
                context.resources.getString(R.string.user_phone_error_frequent_text),
                context.resources.getColor(R.color.color_S2),
                null,
                true
            )
            return
        }
        // Codes 1001 and 1008 show a large message with a switch link that flips between login and
        // signup; the two trailing spaces separate the message from the link.
        if (errorCode == 1001) {
            showInputError(
                context.getString(R.string.user_sign_phone_already_text) + "  ",
                context.resources.getColor(R.color.color_T2),
                context.getString(R.string.user_sign_phone_already_button),
                false
            )
            return
        }
        if (errorCode == 1003) {
            showInputError(
                context.resources.getString(R.string.user_phone_error_text),
                context.resources.getColor(R.color.color_S2),
                null,
                true
            )
            return
        }
        if (errorCode == 1008) {
            showInputError(
                context.getString(R.string.user_login_phone_not_text) + "  ",
                context.resources.getColor(R.color.color_T2),
                context.getString(R.string.user_login_phone_not_button),
                false
            )
            return
        }
        if (errorCode == 1206) {
            showInputError(
                context.resources.getString(R.string.user_phone_error_frequent_text),
                context.resources.getColor(R.color.color_S2),
                null,
                true
            )
            return
        }
    }

    /**
     * Sets the flag and swaps the arrow and the progress bar; the two are never shown together.
     */
    private fun setLoading(loading: Boolean) {
        isLoading = loading
        if (loading) {
            nextBtnProgress.setVisible()
            nextBtnArrow.setInvisible()
        } else {
            nextBtnArrow.setVisible()
            nextBtnProgress.setInvisible()
        }
    }

    /**
     * Writes the hint text. A non-null color replaces the text color; otherwise the previous color
     * stays. isSmall selects 10sp with the icon or 12sp without it. A non-null switchText shows
     * the switch container and makes it toggle the mode through onCheckChanged(!isLogin).
     */
    private fun showInputError(
        message: String?,
        textColor: Int?,
        switchText: String?,
        isSmall: Boolean
    ) {
        if (textColor != null) {
            inputErrorHintText.setTextColor(textColor)
        }
        if (isSmall) {
            inputErrorHintText.textSize = 10f
            inputErrorHintIcon.visibility = View.VISIBLE
        } else {
            inputErrorHintText.textSize = 12f
            inputErrorHintIcon.visibility = View.GONE
        }
        inputErrorHintText.text = message
        if (switchText == null) {
            // requireView throws if the fragment has no view, so this must only run while the view
            // exists.
            val switchViewContainer =
                requireView().findViewById<LinearLayout>(R.id.login_phone_input_switch_container)
            switchViewContainer.setGone()
        } else {
            val switchViewContainer =
                requireView().findViewById<LinearLayout>(R.id.login_phone_input_switch_container)
            switchViewContainer.setVisible()
            val switchView =
                requireView().findViewById<TypefaceTextView>(R.id.login_phone_input_switch_text)
            switchView.text = switchText
            // Each call replaces the container's previous click listener.
            requireView().findViewById<LinearLayout>(R.id.login_phone_input_switch_container)
                .setOnClickListener {
                    actionListener?.onCheckChanged(!isLogin)
                }
        }
    }

    override fun onPause() {
        super.onPause()
        // Recorded before hiding, so onResume knows to reopen the keyboard.
        keyboardVisible = KeyboardUtils.isKeyboardShowing(activity)
        if (keyboardVisible) {
            KeyboardUtils.hideKeyboard(phoneInputText)
        }
    }

    override fun showAllViews(isLogin: Boolean) {
        super.showAllViews(isLogin)
        // Rechecks the button after the base class shows the views, which also clears any stale
        // error hint.
        updateNextButtonState()
    }

    override fun isTitleEnabled(): Boolean {
        return true
    }

    override fun isHintEnabled(): Boolean {
        return true
    }

    override fun isUniqueEnabled(): Boolean {
        return false
    }
}
