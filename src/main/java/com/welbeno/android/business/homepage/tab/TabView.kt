/*
 * Renders one homepage tab from a TabConfig, showing its name, icon, colours and optional icon
 * size, and swaps to the selected icon and colour when applySelected changes state. When the
 * config names a selected or unselected Lottie file, a selection change loads and plays it in
 * place of the static icon. A playLottie call without forcePlay is stored in pendingLottie while
 * homeTabLottie.c() returns true, and the listener added in bindTabConfig replays it on end or
 * cancel. bindTabConfig must run before applySelected, because tabConfig is lateinit.
 */
package com.welbeno.android.business.homepage.tab

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.common.utility.Logger
import com.welbeno.android.business.homepage.config.TabConfig
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.extensions.gone
import com.welbeno.android.common.extensions.visible
import com.welbeno.android.common.utils.touch.TouchDelegateHelper
import com.dorteria.android.common.view.extensions.setTextWithVisibility
import kotlinx.android.synthetic.main.homepage_tab_view.*

class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Starts false, so an early applySelected(false) returns at once and keeps the unselected icon
    // from bindTabConfig.
    private var selected: Boolean = false

    private lateinit var tabConfig: TabConfig

    // Animation file saved for replay by the end or cancel listener. It is cleared each time
    // playLottie goes on to load a file.
    private var pendingLottie: String? = null

    private var pendingLottieRepeatCount: Int = 0

    // Set only by cancelLottie when the animation repeats forever, and cleared by the next
    // onAnimationRepeat.
    private var pendingCancel: Boolean = false

    init {
        // Lets child views draw outside this layout's bounds.
        clipChildren = false
        RelativeLayout.inflate(context, R.layout.homepage_tab_view, this)
    }

    fun bindTabConfig(tabConfig: TabConfig) {
        this.tabConfig = tabConfig
        homepageTabName.setTextWithVisibility(tabConfig.tabName)
        homeTabIcon.setImageResource(tabConfig.iconRes)
        homepageTabName.setTextColor(resources.getColor(tabConfig.textColorRes))
        if (tabConfig.useCustomIconSize) {
            // Replaces the container's params with the configured size. The cast expects a
            // RelativeLayout parent.
            tabIconContainer.layoutParams = (tabIconContainer.layoutParams as LayoutParams).apply {
                height = tabConfig.iconHeight
                width = tabConfig.iconWidth
                topMargin = tabConfig.iconTopMargin
            }
        }
        // The animation listener is only attached when at least one Lottie file is configured.
        if (tabConfig.selectedLottie != null || tabConfig.unselectedLottie != null) {
            homeTabLottie.a(object
                : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                    //在循环播放的时候尝试去停掉lottie
                    if (pendingCancel) {
                        pendingCancel = false
                        homeTabLottie.d()
                        Logger.d("TabView.onAnimationRepeat", "Real cancel Lottie Repeat!")
                    }
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (pendingLottie != null) {
                        // Replays the stored request with its saved repeat count. Without
                        // forcePlay it can be stored again if homeTabLottie.c() still returns
                        // true.
                        playLottie(pendingLottie, pendingLottieRepeatCount)
                        Logger.d("TabView.onAnimationEnd", "playing pending lottie! pendingLottie: $pendingLottie, " +
                                " pendingLottieRepeatCount: $pendingLottieRepeatCount")
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    if (pendingLottie != null) {
                        playLottie(pendingLottie, pendingLottieRepeatCount)
                        Logger.d("TabView.onAnimationCancel", "playing pending lottie! pendingLottie: $pendingLottie, " +
                                " pendingLottieRepeatCount: $pendingLottieRepeatCount")
                    }
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }
    }

    fun setContentClickListener(listener: OnClickListener?) {
        // Enlarges the content's hit area before the click listener is attached.
        TouchDelegateHelper.of(tabViewContent).expand(10f, 3f, 10f, 3f)
        tabViewContent.setOnClickListener(listener)
    }

    fun applySelected(b: Boolean) {
        // Repeating the same state does nothing. For example, applySelected(true) twice swaps the
        // icon and starts the animation only once.
        if (selected == b) {
            return
        }
        selected = b
        if (b) {
            homeTabIcon.setImageResource(tabConfig.selectedIconRes)
            homepageTabName.setTextColor(resources.getColor(tabConfig.selectedTextColorRes))
            if (tabConfig.selectedLottie != null) {
                // forcePlay skips the pending check, so a selection change loads at once and
                // clears any stored request.
                playLottie(tabConfig.selectedLottie, forcePlay = true)
            } else {
                hideLottie()
            }
        } else {
            homeTabIcon.setImageResource(tabConfig.iconRes)
            homepageTabName.setTextColor(resources.getColor(tabConfig.textColorRes))
            if (tabConfig.unselectedLottie != null) {
                playLottie(tabConfig.unselectedLottie, forcePlay = true)
            } else {
                hideLottie()
            }
        }
    }

    fun playLottie(lottieFile: String?, repeatCount: Int = 0, forcePlay: Boolean = false) {
        Logger.d("TabView", "playLottie! lottieFile: $lottieFile")
        // For example, playLottie("a.json", 2) while homeTabLottie.c() returns true only saves
        // "a.json" and 2, then returns.
        if (!forcePlay) {
            //如果当前有播放中的lottie，pending住延后播放
            if (homeTabLottie.c()) {
                pendingLottie = lottieFile
                pendingLottieRepeatCount = repeatCount
                Logger.d("TabView", "Another lottie is playing, need pending lottie! pendingLottie: $pendingLottie, " +
                        " pendingLottieRepeatCount: $pendingLottieRepeatCount")
                return
            }
        }
        pendingLottie = null
        pendingLottieRepeatCount = 0
        // On load, the animation view replaces the static icon and takes the requested repeat
        // count. On failure, hideLottie brings the icon back and logs the stack trace.
        LottieCompositionFactory.b(context, lottieFile).a(
            { result ->
                homeTabLottie.visible()
                homeTabIcon.gone()
                homeTabLottie.d()
                homeTabLottie.setComposition(result)
                homeTabLottie.repeatCount = repeatCount
                homeTabLottie.a()
            }
        ).c { throwable ->
            hideLottie()
            Logger.e("TabView", "lottie loading error = " + Log.getStackTraceString(throwable))
        }
    }

    fun cancelLottie() {
        // -1 means repeat forever, as with ValueAnimator.INFINITE. Stopping is put off to the next
        // repeat callback.
        if (homeTabLottie.repeatCount == -1) {
            pendingCancel = true
            Logger.d("TabView", "Pending to cancel Lottie Repeat!")
        } else {
            pendingCancel = false
            homeTabLottie.d()
            Logger.d("TabView", "cancelLottie!")
        }

    }

    // Used when the new state has no Lottie file or loading fails, so the static icon shows again.
    fun hideLottie() {
        Logger.d("TabView", "hideLottie!")
        homeTabLottie.d()
        homeTabLottie.gone()
        homeTabIcon.visible()
    }

}
