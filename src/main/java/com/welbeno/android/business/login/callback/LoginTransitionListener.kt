/*
 * Lets a host switch a view between login and sign-up modes, fade between them, and reset it.
 */
package com.welbeno.android.business.login.callback

interface LoginTransitionListener {
    // 设置当前模式
    fun setLoginMode(isLogin: Boolean)

    // 更新过渡动画透明度
    fun updateTransitionAlpha(isLogin: Boolean, alpha: Float)

    fun onTransitionReset()

    // 显示所有视图
    fun showAllViews(isLogin: Boolean)
}
