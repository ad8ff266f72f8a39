/*
 * Base for the login and sign-up panels. They share one layout in which a login title, hint and
 * container sit next to their sign-up counterparts, plus one shared container. Subclasses supply
 * the texts, optional layouts to inflate into the three containers, and three flags that decide
 * which pairs take part in mode changes. initView binds and fills the views and shows the side
 * chosen by isLogin. After that the host drives the panel through the LoginTransitionListener
 * methods, which touch the lateinit views and so need initView to have run: setLoginMode hides the
 * inactive side, updateTransitionAlpha crossfades the pairs, and showAllViews makes both sides
 * visible.
 */
package com.welbeno.android.business.login.fragment

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.business.login.callback.LoginActionListener
import com.welbeno.android.business.login.callback.LoginTransitionListener
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.KeyboardUtils
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.TrackNode

/**
 * 登录弹窗Fragment的基类
 */
abstract class LoginCommonFragment : BaseFragment(), LoginTransitionListener, TrackNode {
    /**
     * A main-looper handler that subclasses can post UI work on.
     */
    protected val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A nullable listener that the owner sets and this class stores for subclasses.
     */
    var actionListener: LoginActionListener? = null

    // 控件
    lateinit var loginTitle: TextView
    lateinit var signTitle: TextView
    lateinit var loginHintText: TextView
    lateinit var signHintText: TextView
    lateinit var shareContentContainer: FrameLayout
    lateinit var loginUniqueContentContainer: FrameLayout
    lateinit var signUniqueContentContainer: FrameLayout
    // 字段
    var isLogin = false

    /**
     * True once initView has bound the views, so hooks that may run earlier (the pager's
     * setUserVisibleHint) can tell whether the lateinit views are there.
     */
    protected var isViewReady = false

    /**
     * Declared final, so every subclass inflates layout_login_common_view and customises it only
     * through the hooks below.
     */
    final override fun getLayoutId(): Int {
        return R.layout.layout_login_common_view
    }

    override fun initView(contentView: View) {
        loginTitle = contentView.findViewById(R.id.login_common_title)
        loginHintText = contentView.findViewById(R.id.login_common_hint_text)
        signTitle = contentView.findViewById(R.id.sign_up_common_title)
        signHintText = contentView.findViewById(R.id.sign_up_common_hint_text)
        shareContentContainer = contentView.findViewById(R.id.sign_login_share_content_container)
        loginUniqueContentContainer = contentView.findViewById(R.id.login_unique_content_container)
        signUniqueContentContainer = contentView.findViewById(R.id.sign_unique_content_container)

        // If a layout hook returns null, its container stays empty; otherwise the layout is
        // inflated and attached into that container.
        getShareLayoutRes()?.let {
            LayoutInflater.from(requireContext())
                .inflate(it, shareContentContainer, true)
        }
        getLoginUniqueLayoutRes()?.let {
            LayoutInflater.from(requireContext())
                .inflate(it, loginUniqueContentContainer, true)
        }
        getSignUniqueLayoutRes()?.let {
            LayoutInflater.from(requireContext())
                .inflate(it, signUniqueContentContainer, true)
        }

        // The texts come from the open getters, whose null defaults leave the views showing no
        // text.
        loginTitle.text = getLoginTitleText()
        loginHintText.text = getLoginHintString()
        signTitle.text = getSignTitleText()
        signHintText.text = signHintText()

        // In login mode the login views are shown and the sign views
        // hidden. Each pair changes only when its flag is on; otherwise the layout's default
        // visibility stays.
        if (isLogin) {
            if (isTitleEnabled()) {
                signTitle.setGone()
                loginTitle.setVisible()
            }
            if (isHintEnabled()) {
                loginHintText.setVisible()
                signHintText.setGone()
            }
            if (isUniqueEnabled()) {
                loginUniqueContentContainer.setVisible()
                signUniqueContentContainer.setGone()
            }
        } else {
            if (isTitleEnabled()) {
                signTitle.setVisible()
                loginTitle.setGone()
            }
            if (isHintEnabled()) {
                signHintText.setVisible()
                loginHintText.setGone()
            }
            if (isUniqueEnabled()) {
                signUniqueContentContainer.setVisible()
                loginUniqueContentContainer.setGone()
            }
        }
        // Set last, so isViewReady becomes true only after every lateinit view is bound and
        // filled.
        isViewReady = true
    }

    /**
     * isLogin is never read. All six views become visible regardless of the three flags.
     */
    override fun showAllViews(isLogin: Boolean) {
        // 强制显示所有控件
        loginTitle.setVisible()
        loginHintText.setVisible()
        signTitle.setVisible()
        signHintText.setVisible()
        loginUniqueContentContainer.setVisible()
        signUniqueContentContainer.setVisible()
    }

    /**
     * Does nothing by default; subclasses can override it to undo transition state.
     */
    override fun onTransitionReset() {
    }

    // 更新过渡动画透明度
    override fun updateTransitionAlpha(isLogin: Boolean, alpha: Float) {
        // Each pair's alphas sum to 1. For example, isLogin=true and alpha=0.3 give login 0.3 and
        // sign 0.7; isLogin=false swaps the two.
        if (isTitleEnabled()) {
            loginTitle.alpha = if (isLogin) alpha else (1 - alpha)
            signTitle.alpha = if (isLogin) (1 - alpha) else alpha
        }
        if (isHintEnabled()) {
            loginHintText.alpha = if (isLogin) alpha else (1 - alpha)
            signHintText.alpha = if (isLogin) (1 - alpha) else alpha
        }
        if (isUniqueEnabled()) {
            loginUniqueContentContainer.alpha = if (isLogin) alpha else (1 - alpha)
            signUniqueContentContainer.alpha = if (isLogin) (1 - alpha) else alpha
        }
    }

    // 设置当前模式
    override fun setLoginMode(isLogin: Boolean) {
        // Stores the mode so later reads, such as the branch in initView, see it.
        this.isLogin = isLogin
        // 明确处理两种模式下的显示/隐藏
        if (isTitleEnabled()) {
            // Only the inactive side is hidden. The active side keeps whatever visibility it
            // already has, for example from showAllViews before a transition.
            if (isLogin) {
                signTitle.setGone()
            } else {
                loginTitle.setGone()
            }
        }
        if (isHintEnabled()) {
            if (isLogin) {
                signHintText.setGone()
            } else {
                loginHintText.setGone()
            }
        }
        if (isUniqueEnabled()) {
            if (isLogin) {
                signUniqueContentContainer.setGone()
            } else {
                loginUniqueContentContainer.setGone()
            }
        }
    }

    // 兜底网络弹窗
    protected fun showNetworkToast() {
        // With the network up, the failure is shown as a timeout; without it, the joined
        // disconnection message is used.
        val content =
            if (NetworkUtils.isNetworkAvailable(requireContext())) getResources().getString(R.string.feed_foryou_network_timeout_text) else NetworkErrorMessages.getJoinedDisconnectionMessage(
                BaseApplication.getInstance()
            )
        val activity: Activity? = activity
        // A detached fragment has no activity, and then no toast is shown.
        if (activity != null) {
            // The last argument is the keyboard height while the keyboard is showing, and 0
            // otherwise.
            ToastUtils.showFailedToastText(
                activity,
                content,
                0,
                if (KeyboardUtils.isKeyboardShowing(activity)) KeyboardUtils.getKeyboardHeight() else 0
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 登录文字
    open fun getLoginTitleText(): String? {
        // The default null leaves the login title empty; subclasses override it to supply text.
        return null
    }

    // 注册文字
    open fun getSignTitleText(): String? {
        return null
    }

    open fun getLoginHintString(): String? {
        return null
    }

    open fun signHintText(): String? {
        return null
    }

    /**
     * An empty hook for subclasses; this class never calls it.
     */
    open fun onStateChanged(isPhoneNumberValid: Boolean) {
    }

    // 是否切换标题
    abstract fun isTitleEnabled(): Boolean

    /**
     * Gates the hint pair in initView, setLoginMode and updateTransitionAlpha.
     */
    abstract fun isHintEnabled(): Boolean

    /**
     * Gates the unique-content containers in initView, setLoginMode and updateTransitionAlpha.
     */
    abstract fun isUniqueEnabled(): Boolean

    // 共用布局
    @LayoutRes
    open fun getShareLayoutRes(): Int? = null

    // 登录Fragment自定义布局
    @LayoutRes
    open fun getLoginUniqueLayoutRes(): Int? = null

    // 注册Fragment自定义布局
    @LayoutRes
    open fun getSignUniqueLayoutRes(): Int? = null
}
