package com.welbeno.android.business.homepage.service

import android.app.Activity
import android.view.ViewGroup
import com.welbeno.android.business.homepage.animation.AnimState
import com.welbeno.android.business.homepage.animation.HomeTab
import com.alvabex.lib.track.TrackNode

/**
 * Resolved through ServiceLocator under the IHomePageService descriptor. AgeGateEntry uses
 * isPrivacyGateEnabled() to choose between PrivacyGate and AgeGateHelper.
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

    fun isHomePageOnTop(): Boolean

    /**
     * 取消指定tab的lottie动画
     */
    fun cancelLottieInSpecifiedTab(targetTab: HomeTab, onlySelectedTab: Boolean = true)

    /**
     * 在指定tab播放lottie动画
     */
    fun playAnimInSpecifiedTab(targetTab: HomeTab, animState: AnimState, repeatCount: Int = 0, onlySelectedTab: Boolean = true)

    /**
     * 获取年龄确认弹窗是否开启
     */
    fun isAgeGateEnabled(): Boolean

    /**
     * 刷新年龄段（非成年时重置）
     */
    fun refreshAgeRange()

    /**
     * 获取是否使用隐私弹窗
     */
    fun isPrivacyGateEnabled(): Boolean

    /**
     * 挂载showFlag控制器视图
     */
    fun attachShowFlagView(controller: ShowFlagController, layoutParams: ViewGroup.LayoutParams)

    /**
     * 获取是否已确认成年
     */
    fun isAdultConfirmed(): Boolean

    /**
     * 获取当前是否选中了 feed tab
     */
    fun isFeedTabSelected(): Boolean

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
    fun isPrivacyConfirmed(): Boolean

    /**
     * Takes back the hint view attached through attachShowFlagView.
     */
    fun onTabReset()
}
