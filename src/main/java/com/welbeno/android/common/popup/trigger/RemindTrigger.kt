/*
 * Trigger whose blacklist holds the tag of TaskDialogTrigger.
 */
package com.welbeno.android.common.popup.trigger

import com.bytedance.ies.popviewmanager.Trigger

object RemindTrigger : Trigger{
    override val blacklistTags: Array<String>
        get() = arrayOf(TaskDialogTrigger.tag)

}
