/*
 * Declares the app and device facts callers ask for: context, name, version, build type, channel,
 * device id and language.
 */
package com.welbeno.android.tech.pay_api

import android.content.Context

interface AppInfoProvider {
    fun getContext(): Context

    fun getAppName(): String

    fun getAppVersion(): String

    fun getVersionCode(): Int

    fun isDebug(): Boolean

    fun getChannel(): String

    fun getDeviceId(): String

    fun getLanguage(): String
}
