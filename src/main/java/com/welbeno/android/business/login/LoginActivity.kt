/*
 * Hosts the login flow as a three-page ViewPager with scrolling turned off through canScroll, so
 * pages change only in code: forward through the adapter's listener, back through the return
 * button or Back. PagerListener receives the adapter's login/sign-up toggle and calls
 * animateToPage, which cross-fades two layers of the top background and drives the adapter's
 * loading, transition and interactive states. animateToPage relies on topBgDrawable, which
 * initArguments sets, and on the pager adapter, which initViews attaches. Auth callbacks
 * registered from outside receive every onActivityResult call.
 */
package com.welbeno.android.business.login

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.common.swipeback.SwipeBackHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import com.welbeno.android.business.login.adapter.LoginPagerAdapter
import com.welbeno.android.business.login.callback.LoginActionListener
import com.welbeno.android.business.login.widget.AdjustResizeHelper
import com.welbeno.android.business.login.widget.SetScrollableViewPager
import com.welbeno.android.business_login_login_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.utils.KeyboardUtils
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.common.utils.ui.ViewUtils
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.getReferrerTrackNode

class LoginActivity : BaseLifecycleActivity(), TrackNode {

    lateinit var topBg: ImageView
    lateinit var returnBtn: ImageView
    lateinit var loginViewsVP: SetScrollableViewPager
    /**
     * Alias for loginViewsVP; reading it before initArguments throws, because the lateinit field
     * is still unset.
     */
    val loginViewPager get() = loginViewsVP
    private var topBgDrawable: LayerDrawable? = null
    private var platformAuthCallback: com.bytedance.sdk.account.platform.a.e.a_2? = null
    private var googleAuthCallback: com.bytedance.sdk.account.platform.a.f.a_2? = null
    private var pageAnimator: ValueAnimator? = null

    private val listener: LoginActionListener = PagerListener()

    /**
     * Runs at construction with the fragment manager; listener is declared above it, so it is
     * already set when this initializer runs.
     */
    private val pagerAdapter: LoginPagerAdapter =
        LoginPagerAdapter(supportFragmentManager).apply {
            setListener(listener)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        clearFeature(1L)
        super.onCreate(savedInstanceState)
        setSwipeBackEnabled(false)
        initBookShelfService()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_login_activity
    }

    fun setPlatformAuthCallback(callback: com.bytedance.sdk.account.platform.a.e.a_2?) {
        this.platformAuthCallback = callback
    }

    fun setGoogleAuthCallback(callback: com.bytedance.sdk.account.platform.a.f.a_2?) {
        this.googleAuthCallback = callback
    }

    override fun initArguments() {
        topBg = findViewById(R.id.login_top_bg)
        // mutate() gives this activity its own drawable state, so alpha changes on its layers do
        // not reach other users of the same drawable; the cast needs a LayerDrawable with at least
        // two layers.
        topBgDrawable = topBg.drawable.mutate() as LayerDrawable
        returnBtn = findViewById(R.id.login_return_btn)
        loginViewsVP = findViewById(R.id.login_views_view_pager)
        ViewUtils.applyStatusBarPadding(returnBtn)
        StatusBarUtil.setLightStatusBar(this)

        AdjustResizeHelper.attach(findViewById<View>(android.R.id.content))
    }

    override fun initViews() {
        loginViewsVP.adapter = pagerAdapter
        loginViewsVP.isNestedScrollingEnabled = false
        // Keeps up to two pages on each side alive, so all three pages stay attached whichever
        // page is current.
        loginViewsVP.offscreenPageLimit = 2

        loginViewsVP.canScroll = false

        // Page order follows this list; back navigation and onConfirm move one index through it.
        pagerAdapter.setViewTypes(
            mutableListOf(
                1001,
                1003,
                1005
            )
        )
        returnBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                KeyboardUtils.hideKeyboard(this@LoginActivity)
                // On any page past the first, refreshes every page and steps back one; on the
                // first page it closes the activity. onBackPressed repeats the same logic.
                if (loginViewPager.currentItem >= 1) {
                    pagerAdapter.refreshAll()
                    loginViewPager.currentItem -= 1
                } else {
                    this@LoginActivity.finish()
                }
            }

        })
    }

    override fun initListeners() {
        // A missing extra defaults to true, which opens the sign-up state without animation.
        val isFirstSignUp = intent.extras?.getBoolean("bundle_is_sign_up_first", true) ?: true
        animateToPage(!isFirstSignUp, false)
    }

    private fun animateToPage(isLogin: Boolean, withAnim: Boolean = true) {
        // The login mode is set even when a running animation causes the early return below.
        pagerAdapter.setLoginMode(isLogin)
        pageAnimator?.let {
            if (it.isRunning) return
        }
        if (!withAnim) {
            if (isLogin) {
                topBgDrawable?.let {
                    // Layer 0 is shown for login and layer 1 otherwise. The animated path ends
                    // on the same alphas.
                    it.getDrawable(0).alpha = 255
                    it.getDrawable(1).alpha = 0
                }
            } else {
                topBgDrawable?.let {
                    it.getDrawable(0).alpha = 0
                    it.getDrawable(1).alpha = 255
                }
            }
            return
        }

        // Fades over 100 ms. Example: going to login at fraction 0.4, layer 0 gets alpha 102 and
        // layer 1 gets 153.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 100L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // End and cancel both call setAllInteractive, so an interrupted fade does not
                // leave the pages as setAllLoading left them at the start.
                override fun onAnimationEnd(animation: Animator?) {
                    pagerAdapter.setAllInteractive(isLogin)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    pagerAdapter.setAllInteractive(isLogin)
                }

                override fun onAnimationStart(animation: Animator?) {
                    pagerAdapter.setAllLoading(isLogin)
                }

            })
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                topBgDrawable?.let {
                    if (isLogin) {
                        it.getDrawable(0).alpha = (255f * fraction).toInt()
                        it.getDrawable(1).alpha = (255f * (1 - fraction)).toInt()
                    } else {
                        it.getDrawable(1).alpha = (255f * fraction).toInt()
                        it.getDrawable(0).alpha = (255f * (1 - fraction)).toInt()
                    }
                }
                pagerAdapter.setAllTransition(isLogin, fraction)
            }
            start()
        }
        // Kept so the next call can check whether this fade is still running.
        pageAnimator = valueAnimator
    }

    override fun onBackPressed() {
        KeyboardUtils.hideKeyboard(this)
        if (loginViewPager.currentItem >= 1) {
            pagerAdapter.refreshAll()
            loginViewPager.currentItem -= 1
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result goes unchanged to both registered callbacks; a callback left null is
        // skipped.
        platformAuthCallback?.a(requestCode, resultCode, data)
        googleAuthCallback?.a(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears focus on the swipe-back layout if it exists in this activity's view tree.
        findViewById<View>(SwipeBackHelper.getSwipeBackLayoutId())?.clearFocus()
    }

    inner class PagerListener : LoginActionListener {
        override fun onCheckChanged(isLogin: Boolean) {
            animateToPage(isLogin)
        }

        /**
         * Moves forward one page; the return button and onBackPressed undo this one step at a
         * time.
         */
        override fun onConfirm() {
            runSafely {
                (loginViewPager.currentItem + 1).let {
                    loginViewPager.currentItem = it
                }
            }
        }

        override fun onCancel() {
            KeyboardUtils.hideKeyboard(this@LoginActivity)
            this@LoginActivity.finish()
        }
    }

    /**
     * Called from onCreate, so reload() runs each time this activity is created.
     */
    private fun initBookShelfService() {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).reload()
    }

    // Falls back to a node that reports where the login was opened from.
    override fun getParentNode(): TrackNode? {
        // A referrer node from the intent takes precedence; otherwise a new fallback object is
        // built on every call.
        return intent.getReferrerTrackNode() ?: object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("login_from", this@LoginActivity.intent.getStringExtra("login_from"))
            }
        }
    }
}
