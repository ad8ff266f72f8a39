/*
 * Two-step navigation callbacks: onNext moves forward and onBack moves back.
 */
package com.welbeno.android.business.login.callback

// 定义统一的导航接口
interface LoginNavigationListener {
    fun onNext()
    fun onBack()
}
