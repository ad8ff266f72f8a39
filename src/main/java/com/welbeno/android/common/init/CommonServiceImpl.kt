/*
 * Implements ListenerRegistry as a thin facade: the check, registration and removal of a listener
 * for a message type all go straight to the WsChannelManager singleton. init starts that channel
 * through AppInitializer, and initByteSync starts the sync layer through ByteSyncInitializer.
 */
package com.welbeno.android.common.init

import android.app.Application
import com.welbeno.android.common.app2.Callback
import com.welbeno.android.common.app2.ListenerRegistry
import com.welbeno.android.common.init.bytesync.ByteSyncInitializer

class CommonServiceImpl : ListenerRegistry {

    override fun hasMessageListener(type: String, listener: Callback): Boolean {
        return WsChannelManager.getInstance().hasMessageListener(type, listener)
    }

    override fun registerMessageListener(type: String, listener: Callback) {
        WsChannelManager.getInstance().registerMessageListener(type, listener)
    }

    override fun unregisterMessageListener(type: String, listener: Callback) {
        WsChannelManager.getInstance().unregisterMessageListener(type, listener)
    }

    override fun init(application: Application) {
        AppInitializer.initialize(application)
    }

    /**
     * init never calls this, so callers must invoke it separately when they want the sync layer
     * running.
     */
    override fun initByteSync(application: Application) {
        ByteSyncInitializer.initialize(application)
    }
}
