package com.bytedance.ies.popviewmanager.debug

import com.bytedance.ies.popviewmanager.PopViewManager

object DebugNotifier {
    /**
     * Both methods do nothing when the config has no debugListener.
     */
    fun log(name: String) {
        PopViewManager.getConfig().debugListener?.let {
            it.onLog(name)
        }
    }

    fun report(debugData: DebugData?) {
        PopViewManager.getConfig().debugListener?.let {
            it.onDebugData(debugData)
        }
    }
}
