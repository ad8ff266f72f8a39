/*
 * Callback pair receiving debug log lines and DebugData snapshots.
 */
package com.bytedance.ies.popviewmanager.debug

interface DebugListener {
    fun onLog(log: String?)
    fun onDebugData(debugData: DebugData?)
}
