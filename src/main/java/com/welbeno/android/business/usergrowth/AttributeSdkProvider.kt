/*
 * Contract for an attribution SDK: initialise it with the Application, then read its own device
 * id, which may be null.
 */
package com.welbeno.android.business.usergrowth

import android.app.Application
import android.content.Context

interface AttributeSdkProvider {

    /**
     * 初始化sdk
     */

    fun initSdk(application: Application)

    /**
     * 获取sdkdeviceid
     */
    fun getSdkId(context: Context):String?
}
