/*
 * Starts the shared WsChannelManager singleton with the given application instance.
 */
package com.welbeno.android.common.init

import android.app.Application

object AppInitializer {

    fun initialize(application: Application) {
        WsChannelManager.getInstance().init(application)
    }
}
