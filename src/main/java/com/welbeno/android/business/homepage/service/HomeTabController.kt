package com.welbeno.android.business.homepage.service

import android.app.Activity
import android.view.ViewGroup
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.HomeTab
import com.alvabex.lib.track.TrackNode

/**
 * Resolved through ServiceLocator under the IHomePageService descriptor. AgeGateEntry uses
 * isLoaded() to choose between PrivacyGate and AgeGateHelper.
 */
interface HomeTabController {
    fun initialize() {}

    fun showAgeConfirm(activity: Activity, callback: () -> Unit)

    /**
     * 进入下一步前展示年龄确认
     */
    fun showAgeConfirmBeforeEnterNext(onConfirm: () -> Unit, onCancel: (() -> Unit)? = null)

    /**
     * 跳转至目标 tab 并切换至目标 channel
     */
    fun jump2TargetTabAndSwitch2TargetChannel(homeTab: HomeTab, channel: Int? = -1, track: TrackNode? = null)

    /**
     * Nullable, so callers must handle the case where no current tab is returned.
     */
    fun getCurrentTab(): HomeTab?

    fun isTabSelected(): Boolean

    /**
     * 取消指定tab的lottie动画
     */
    fun cancelLottieInSpecifiedTab(targetTab: HomeTab, cancel: Boolean = true)

    /**
     * 在指定tab播放lottie动画
     */
    fun playAnimInSpecifiedTab(targetTab: HomeTab, animState: AnimState, index: Int = 0, requestLayout: Boolean = true)

    /**
     * 获取homeTabController下的lottie动画是否正在执行
     */
    fun isLottieRunning(): Boolean

    /**
     * 刷新主tab
     */
    fun refreshTab()

    /**
     * 获取是否已经加载了Maintab
     */
    fun isLoaded(): Boolean

    /**
     * 挂载showFlag控制器视图
     */
    fun attachShowFlagView(controller: ShowFlagController, layoutParams: ViewGroup.LayoutParams)

    /**
     * 获取当前是否正在执行关于maintab的显示动画
     */
    fun isAnimating(): Boolean

    /**
     * 获取maintab控制器是否初始化
     */
    fun isInitialized(): Boolean

    /**
     * 获取堆栈返回默认tab实体
     */
    fun getDefaultTab(): HomeTab

    /**
     * 获取堆栈返回默认tab是否开启
     */
    fun isDefaultEnabled(): Boolean = true

    fun getTabClass(): Class<*>

    /**
     * Whether the user has already passed the privacy or age prompt.
     */
    fun isVisible(): Boolean

    /**
     * Takes back the hint view attached through attachShowFlagView.
     */
    fun onTabReset()
}
