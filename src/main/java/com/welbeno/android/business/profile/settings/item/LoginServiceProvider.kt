/*
 * Supplies the login service as a no-argument function, suitable for lazy delegates; each
 * invocation queries ServiceLocator again rather than keeping a reference.
 */
package com.welbeno.android.business.profile.settings.item

import com.welbeno.android.LoginService
import my.maya.android.sdk.service_seek.ServiceLocator

object LoginServiceProvider : () -> LoginService {

    override operator fun invoke(): LoginService {
        return getLoginService()
    }

    /**
     * 从sdk service api获取登录模块服务
     */
    fun getLoginService(): LoginService {
        return ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
    }
}
