/*
 * Registers the continue-read popup as a pop-view task with a fixed id, priority 10000,
 * TaskDialogTrigger and NextToShowPolicy.
 */
package com.welbeno.android.business.homepage.remind

import com.bytedance.ies.popviewmanager.ConditionLevel
import com.bytedance.ies.popviewmanager.NextToShowPolicy
import com.bytedance.ies.popviewmanager.PopViewTask
import com.bytedance.ies.popviewmanager.PopViewTaskInfo
import com.bytedance.ies.popviewmanager.Trigger
import com.welbeno.android.common.popup.trigger.TaskDialogTrigger

object RemindReadRegistry : PopViewTaskInfo {

    /**
     * This is a getter, so each access builds a new ContinueReadRemindPopup.
     */
    override val stateHandler: PopViewTask
        get() = ContinueReadRemindPopup()

    override val trigger: Trigger
        get() = TaskDialogTrigger

    override val conditionLevel: ConditionLevel
        get() = NextToShowPolicy

    override val taskId: String
        get() = "RemindReadViewRegistry"

    override val priority: Int
        get() = 10000

    @JvmStatic
    fun getInstance(): RemindReadRegistry {
        return this
    }
}
