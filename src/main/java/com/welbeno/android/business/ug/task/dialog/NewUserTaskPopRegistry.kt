/*
 * Describes one pop-view entry for the popviewmanager library: a fixed id, priority 10000, the
 * remind trigger that fires it and the next-to-show condition policy, all exposed as getters over
 * constants.
 */
package com.welbeno.android.business.ug.task.dialog

import com.bytedance.ies.popviewmanager.ConditionLevel
import com.bytedance.ies.popviewmanager.NextToShowPolicy
import com.bytedance.ies.popviewmanager.PopViewTask
import com.bytedance.ies.popviewmanager.PopViewTaskInfo
import com.bytedance.ies.popviewmanager.Trigger
import com.welbeno.android.common.popup.trigger.RemindTrigger
import kotlin.jvm.JvmStatic

/**
 * Registers NewUserTaskPopTask under RemindTrigger; each stateHandler read builds a new task.
 */
object NewUserTaskPopRegistry : PopViewTaskInfo {

    override val taskId: String get() = "NewUserTaskDialogRegistry"

    override val priority: Int get() = 10000

    override val stateHandler: PopViewTask get() = NewUserTaskPopTask()

    override val trigger: Trigger get() = RemindTrigger

    override val conditionLevel: ConditionLevel get() = NextToShowPolicy

    /**
     * Gives Java callers a static accessor that returns this same singleton object.
     */
    @JvmStatic
    fun getInstance(): NewUserTaskPopRegistry = this
}
