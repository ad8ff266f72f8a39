/*
 * Calls AttributionManager.initSdk when the broadcast arrives, but only if a network is available
 * at that moment.
 */
package com.welbeno.android.business.usergrowth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bytedance.common.utility.NetworkUtils

/**
 * 接收触发归因的广播。
 */
class AttributeTriggerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts received while offline are dropped; this receiver does not retry them.
        if (NetworkUtils.isNetworkAvailable(context)) {
            AttributionManager.initSdk(context)
        }
    }
}
