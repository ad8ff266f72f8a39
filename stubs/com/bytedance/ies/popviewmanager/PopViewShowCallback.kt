// Stand-in for the pop-view manager library's PopViewShowCallback (missing from the in-tree copy):
// the callback a PopViewController gets when it shows a dynamic pop-view.
package com.bytedance.ies.popviewmanager

interface PopViewShowCallback {
    fun onShow()
}
