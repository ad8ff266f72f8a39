// Stand-in for the pop-view manager library's debug.DebugData (missing from the in-tree copy):
// what DebugDataHolder collects and a DebugListener receives.
package com.bytedance.ies.popviewmanager.debug

class DebugData {
    var appName: String? = null
    var versionName: String? = null
    var popViewRegistryInfo: List<PopViewRegistryInfo> = emptyList()
    var hasInfo: Boolean = false
}
