package com.welbeno.android.common.app2

import android.app.Application

interface ListenerRegistry {
    /**
     * Only addListener reports success; remove and notify return nothing.
     */
    fun addListener(type: String, callback: Callback): Boolean
    fun release(application: Application)
    fun removeListener(type: String, callback: Callback)
    fun init(application: Application)
    fun notifyListener(type: String, callback: Callback)
}
