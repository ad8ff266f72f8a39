package com.welbeno.android.common.app2

import android.app.Application

interface ListenerRegistry {
    /**
     * Only hasMessageListener returns a result; register and unregister return nothing.
     */
    fun hasMessageListener(type: String, callback: Callback): Boolean
    fun initByteSync(application: Application)
    fun registerMessageListener(type: String, callback: Callback)
    fun init(application: Application)
    fun unregisterMessageListener(type: String, callback: Callback)
}
