package com.welbeno.android.business.homepage.remind

import com.bytedance.ies.popviewmanager.ConditionLevel
import com.bytedance.ies.popviewmanager.NextToShowPolicy
import com.bytedance.ies.popviewmanager.PopViewTask
import com.bytedance.ies.popviewmanager.PopViewTaskInfo
import com.bytedance.ies.popviewmanager.Trigger
import com.welbeno.android.common.popup.trigger.TaskDialogTrigger

/**
 * Registers the continue-reading popup with the pop-view manager under TaskDialogTrigger and
 * NextToShowPolicy.
 */
object RemindReadRegistry : PopViewTaskInfo {

    override fun getStateHandler(): PopViewTask {
        // Each call builds a new popup task.
        return ContinueReadRemindPopup()
    }

    override fun getTrigger(): Trigger {
        return TaskDialogTrigger
    }

    override fun getConditionLevel(): ConditionLevel {
        return NextToShowPolicy
    }

    override fun getTaskId(): String {
        return "RemindReadViewRegistry"
    }

    override fun getPriority(): Int {
        return 10000
    }

    /**
     * Gives Java callers the singleton instance.
     */
    @JvmStatic
    fun getInstance(): RemindReadRegistry {
        return this
    }
}
