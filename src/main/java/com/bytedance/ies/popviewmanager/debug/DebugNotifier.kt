package com.bytedance.ies.popviewmanager.debug

import com.bytedance.ies.popviewmanager.PopViewManager

object DebugNotifier {
    /**
     * Both methods do nothing when the config has no debugInspector.
     */
    fun log(name: String) {
        PopViewManager.config.debugInspector?.let {
            it.onLog(name)
        }
    }

    fun report(debugData: DebugData?) {
        PopViewManager.config.debugInspector?.let {
            it.onDebugData(debugData)
        }
    }
}
