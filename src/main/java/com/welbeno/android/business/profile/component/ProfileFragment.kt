/*
 * Builds the profile tab: initView adds the wallet view fetched through ServiceLocator and sets
 * which rows show from FeatureFlags, and onPostLoad wires clicks, red dots and login state.
 * updateLoginState switches between the sign-up block and the avatar and nickname block, first
 * directly and then through loginListener. bindUserInfo keeps the name and avatar in step with the
 * login service's observers. onResume forwards to the wallet and refreshes tasks, onPause
 * unregisters inbox observation, and onDestroyView removes the login listener.
 */
package com.welbeno.android.business.profile.component

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.router.Router
import com.welbeno.android.LoginService
import com.welbeno.android.business.profile.track.ProfileConfigTracker
import com.welbeno.android.business.profile.inbox.InboxMsgDispatcher
import com.welbeno.android.business.ug.task.api.TaskEntrance
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseBaseView
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseLauncher
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.config.FeatureFlags
import com.welbeno.android.common.config.buildFeedbackFaqUrl
import com.welbeno.android.common.config.buildTaskCenterUrl
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.addImageRight
import com.welbeno.android.common.extensions.toTrackNode
import com.welbeno.android.common.extensions.withReferrerTrackNode
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.extensions.updatePadding
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.irregular.RhombusLinearLayout
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansExtraBoldText
import com.welbeno.android.common.utils.ui.ScreenUtils
import com.alvabex.lib.track.TrackNode
import my.maya.android.sdk.service_seek.ServiceLocator

class ProfileFragment : BaseFragment() {

    /**
     * Set in initView. It stays null until then, so onResume guards every use with a safe call.
     */
    private var walletView: ReaderPurchaseBaseView? = null

    override fun shouldLazyLoad(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_fragment_profile
    }

    /**
     * Only decides which rows exist; their handlers come later in onPostLoad. Each lookup goes
     * through requireView(), which throws IllegalStateException when the fragment has no view, so
     * this must run while the view exists.
     */
    override fun initView(parent: View) {
        // hide develop text on profile page
        requireView().findViewById<TextView>(R.id.text_develop)?.visibility = View.GONE

        // 将钱包View添加到Profile页面
        walletView = ServiceLocator.getService("Lcom/welbeno/android/business/wallet/wallet_api/WalletService;", ReaderPurchaseLauncher::class.java)
            .createPurchaseView(parent.context)
        // With the safe call, a layout lacking walletContainer leaves the view unattached, but
        // walletView still holds it for onResume.
        requireView().findViewById<FrameLayout>(R.id.walletContainer)?.addView(walletView)
        // 任务中心
        requireView().findViewById<LinearLayout>(R.id.taskItemContainer)?.apply {
            // The task row shows only when the flag is on and the service lookup yields an enabled
            // entrance. isTrue() is applied to the nullable result, which covers a missing
            // service.
            val isUgTaskEntranceVisible = if (FeatureFlags.isBrandOrMyTopiaFlagA) {
                ServiceLocator.getService("Lcom/welbeno/android/business/ug/task/api/IUgTaskService;", TaskEntrance::class.java)?.isEnabled().isTrue()
            } else {
                false
            }
            this.setVisible(isUgTaskEntranceVisible)
        }
        // 收信箱
        requireView().findViewById<LinearLayout>(R.id.inboxItemContainer)?.apply {
            // Visibility follows the flag alone. The click handler and red dot are wired in
            // onPostLoad either way.
            this.setVisible(FeatureFlags.isBrandOrMyTopiaFlagB)
        }
        
        // 反馈
        requireView().findViewById<LinearLayout>(R.id.feedbackItemContainer)?.apply {
            this.setVisible(FeatureFlags.isBrandOrMyTopiaFlagE)
        }
    }

    /**
     * The login listener added here is removed in onDestroyView. Observers registered here take
     * this fragment as owner.
     */
    override fun onPostLoad() {
        super.onPostLoad()

        // 红点可用任务数量
        ServiceLocator.getService("Lcom/welbeno/android/business/ug/task/api/IUgTaskService;", TaskEntrance::class.java)?.observeAvailableAmount(this@ProfileFragment) {
            // The callback looks the dot up again on each update. A count of 3 shows it and 0
            // hides it, since the test is above zero.
            requireView().findViewById<ImageView>(R.id.taskItemRedDot)?.apply {
                this.setVisible(it > 0)
            }
        }
        // 任务中心
        requireView().findViewById<LinearLayout>(R.id.taskItemContainer)?.throttleFirstClick {
            Router.buildRoute(requireContext(), "//webview")
                .withParam("url", buildTaskCenterUrl("metab"))
                .open()
            // The red-dot flag is read after the route opens, so it records the dot as it stood at
            // click time.
            ProfileConfigTracker.trackClickElement("task", redDot = requireView().findViewById<ImageView>(R.id.taskItemRedDot)?.isVisible ?: false)
        }
        // 收信箱
        requireView().findViewById<LinearLayout>(R.id.inboxItemContainer)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                // Tracking runs before navigation, so the recorded red-dot state is the one the
                // user saw.
                ProfileConfigTracker.trackClickElement("inbox", redDot = requireView().findViewById<ImageView>(R.id.inboxItemRedDot)?.isVisible ?: false)
                Router.buildRoute(context, "//webview")
                    .withParam("url", "https://api.reader.example/feoffline/app/html/inbox_message/index.html?&trans_status_bar=0")
                    .withParam("title", context?.resources?.getString(R.string.me_inbox_button))
                    .open()
                requireView().findViewById<ImageView>(R.id.inboxItemRedDot)?.run {
                    // The dot is not hidden here. After a one-second delay the unread state is
                    // reset through InboxMsgDispatcher, and the view is changed only by whoever
                    // observes that state.
                    postDelayed(ClearRedDotRunnable, 1000L)
                }
            }
        })
        // The only place that sets the inbox dot's visibility, from the dispatcher's unread flag.
        InboxMsgDispatcher.observeHasUnread(this) {
            requireView().findViewById<ImageView>(R.id.inboxItemRedDot)?.setVisible(it)
        }

        // 设置
        requireView().findViewById<TextView>(R.id.settingsItem)?.setSansBoldText()
        requireView().findViewById<LinearLayout>(R.id.settingsContainer)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                ProfileConfigTracker.trackClickElement("setting")
                Router.buildRoute(context, "//Tsetting").open()
            }
        })
        // 关于
        requireView().findViewById<TextView>(R.id.aboutItem)?.setSansBoldText()
        requireView().findViewById<LinearLayout>(R.id.aboutItemContainer)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                // Unlike the settings and feedback rows, this click records no trackClickElement
                // event.
                Router.buildRoute(context, "//Tabout").open()
            }
        })

        requireView().findViewById<TextView>(R.id.feedbackItem)?.setSansBoldText()
        requireView().findViewById<LinearLayout>(R.id.feedbackItemContainer)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                ProfileConfigTracker.trackClickElement("feedback")
                // Feedback records two events, the row click and then the feedback entry, before
                // opening the FAQ page.
                ProfileConfigTracker.trackEnterFeedback()
                Router.buildRoute(context, "//webview")
                    .withParam("url", buildFeedbackFaqUrl("me"))
                    .withParam("title", getString(R.string.category_feedback_text))
                    .open()
            }
        })

        requireView().findViewById<TextView>(R.id.profileLoginHintText)?.setSansBoldText()
        requireView().findViewById<TextView>(R.id.profileLoginBtnText)?.setSansExtraBoldText()
        requireView().findViewById<TextView>(R.id.profileUsername)?.setSansExtraBoldText()
        // 登录按钮
        requireView().findViewById<RhombusLinearLayout>(R.id.profileLoginBtn)?.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                // bundle_is_sign_up_first is the negation of isLoggedIn: a logged-out user sends
                // true and a logged-in one sends false.
                val builder = Router.buildRoute(context, "//login")
                    .withParam("bundle_is_sign_up_first", !ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isLoggedIn)
                // The referrer node is built from a one-entry map with login_from set to me, not
                // from the hosting activity.
                builder.withReferrerTrackNode(mapOf("login_from" to "me").toTrackNode())
                    .open()
            }
        })
        // 刷新一次登录状态
        with(ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)) {
            // Applies the current state once before the listener is attached, so the layout is set
            // even if no change event ever arrives. Here the argument is isNewUser, while
            // loginListener passes newState.
            updateLoginState(this.isNewUser)
            this.addVisibilityListener(loginListener)
        }

        // Avatar and username become tappable only under this flag. bindUserInfo checks the same
        // flag before adding the arrow icon.
        if(FeatureFlags.isBrandOrMyTopiaFlagF) {
            arrayOf<View>(requireView().findViewById(R.id.profileAvatar), requireView().findViewById(R.id.profileUsername)).throttleFirstClick {
                openHomepage()
                ProfileConfigTracker.trackClickElement("profile")
            }
        }

        // Runs last, once the login block has been laid out.
        bindUserInfo()
    }

    /**
     * True shows the user info block and false shows the sign-up block. The top padding of
     * llContent is a share of screen height, truncated by toInt: on a 2000 px screen that is 442
     * px for user info and 565 px for sign-up. Both branches end by scrolling
     * profileItemsContainer back to the top.
     */
    private fun updateLoginState(newUser: Boolean) {
        val service = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)

        if (newUser) {
            // 隐藏登录注册按钮
            requireView().findViewById<FrameLayout>(R.id.profileSignUpContainer)?.visibility = View.GONE
            // 显示头像昵称
            requireView().findViewById<ConstraintLayout>(R.id.profileUserInfoContainer)?.visibility = View.VISIBLE
            // 重置content padding top
            requireView().findViewById<LinearLayout>(R.id.llContent)?.updatePadding(top = (ScreenUtils.getScreenHeight(requireContext()) * 0.2211).toInt())
        } else {
            // 显示登录注册按钮
            requireView().findViewById<FrameLayout>(R.id.profileSignUpContainer)?.visibility = View.VISIBLE
            // 隐藏头像昵称
            requireView().findViewById<ConstraintLayout>(R.id.profileUserInfoContainer)?.visibility = View.GONE
            // 重置content padding top
            requireView().findViewById<LinearLayout>(R.id.llContent)?.updatePadding(top = (ScreenUtils.getScreenHeight(requireContext()) * 0.2828).toInt())
            // 锚点有登录选项用login，无登录选项用Sign up
            requireView().findViewById<TextView>(R.id.profileLoginBtnText)?.text = if (service.isLoggedIn) {
                // Only the sign-up branch sets this label. It reads the live isLoggedIn value
                // rather than the parameter, choosing me_login_button when logged in and
                // me_sign_button otherwise.
                context?.getText(R.string.me_login_button)
            } else {
                context?.getText(R.string.me_sign_button)
            }
        }

        // 强制scroll到top
        requireView().findViewById<ScrollView>(R.id.profileItemsContainer)?.scrollTo(0, 0)
    }

    /**
     * Both observers take the fragment as owner and look their views up again on each update, so
     * they rely on the view existing when they fire.
     */
    private fun bindUserInfo() {
        with(ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)) {
            this.observeNickname(this@ProfileFragment) {
                requireView().findViewById<TextView>(R.id.profileUsername)?.apply {
                    this.text = it

                    if(FeatureFlags.isBrandOrMyTopiaFlagF){
                        // Under this flag the arrow marks the name as tappable, matching the click
                        // set in onPostLoad.
                        this.addImageRight(R.drawable.icon_profile_nickname_arrow_right)
                    }
                }
            }

            this.observeUserAvatar(this@ProfileFragment) {
                // The avatar URL comes straight from the observer and is passed to setUrl
                // unchanged.
                requireView().findViewById<ComicAsyncImageView>(R.id.profileAvatar)?.setUrl(it)
            }
        }
    }

    /**
     * The user id goes into the route as a string. The referrer is the hosting activity when it
     * implements TrackNode, and null otherwise.
     */
    private fun openHomepage() {
        val builder = Router.buildRoute(context, "//profile_homepage")
                .withParam("user_id", ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString())
                .withParam("entrance", "me")
        builder.withReferrerTrackNode(activity as? TrackNode).open()
    }

    override fun onResume() {
        super.onResume()

        // A null walletView and a hidden wallet both skip onResume, since isTrue() is applied to
        // the nullable visibility.
        if (walletView?.isVisible.isTrue()) {
            walletView?.onResume()
        }

        // Runs on every resume, so the task service is asked to refresh each time the tab comes
        // back.
        ServiceLocator.getService("Lcom/welbeno/android/business/ug/task/api/IUgTaskService;", TaskEntrance::class.java)?.refresh()
    }

    override fun onPause() {
        super.onPause()

        // onPause则取消收信箱状态监听
        InboxMsgDispatcher.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The listener is added once, in onPostLoad, so it stays until the view goes: a login or
        // logout made on another screen (settings) still updates this tab.
        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).apply {
            // Removal matches the earlier add because loginListener is a val created once per
            // fragment instance, so the same object is passed both times.
            this.removeVisibilityListener(loginListener)
        }
    }

    /**
     * Forwards newState directly to updateLoginState, so true shows the user info block and false
     * shows the sign-up block.
     */
    private val loginListener = object : VisibilityListener {
        override fun onVisibilityChanged(newState: Boolean, animated: Boolean) {
            updateLoginState(newState)
        }
    }

    /**
     * A single shared object holding no view or fragment reference; its only action is a call to
     * InboxMsgDispatcher.
     */
    private object ClearRedDotRunnable : Runnable {
        override fun run() {
            InboxMsgDispatcher.resetUnread()
        }
    }
}
