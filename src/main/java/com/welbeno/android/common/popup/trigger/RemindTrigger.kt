package com.welbeno.android.common.popup.trigger

import com.bytedance.ies.popviewmanager.Trigger

object RemindTrigger : Trigger{
    /**
     * Lists TaskDialogTrigger's tag as blacklisted for this trigger.
     */
    override fun getBlacklistTags(): Array<String> {
        return arrayOf(TaskDialogTrigger.getTag())
    }

}
