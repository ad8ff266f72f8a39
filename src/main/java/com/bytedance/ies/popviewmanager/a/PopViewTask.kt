/*
 * Placeholder task that never produces a pop view: canShow always returns false and createPopView
 * yields null, each after a debug log, so reaching either means a real task was expected.
 */
package com.bytedance.ies.popviewmanager.a

import android.app.Dialog
import com.bytedance.ies.popviewmanager.PopViewHost
import com.bytedance.ies.popviewmanager.SimplePopViewTask
import com.bytedance.ies.popviewmanager.logDebug

internal object PopViewTask: SimplePopViewTask<Dialog>() {
    override fun createPopView(context: PopViewHost) = createDialog(context)

    override fun canShow(context: PopViewHost): Boolean {
        logDebug {
            "Empty task calls canShowBySync(), something must be wrong."
        }
        return false
    }

    fun createDialog(context: PopViewHost) :Dialog? {
        logDebug {
            "Empty task calls showPopView(), something must be wrong."
        }
        return null
    }
}
