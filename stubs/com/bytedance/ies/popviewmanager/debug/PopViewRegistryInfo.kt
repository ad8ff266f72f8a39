// Stand-in for the pop-view manager library's debug.PopViewRegistryInfo (missing from the in-tree
// copy): one registered pop-view as RegistryInfoMapper describes it.
package com.bytedance.ies.popviewmanager.debug

class PopViewRegistryInfo {
    var priority: Int = 0
    var id: String? = null
    var trigger: String? = null
    var condition: String? = null
    var owner: String? = null
    var business: String? = null
    var description: String? = null
    var triggerDescription: String? = null
}
