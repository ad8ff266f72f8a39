/*
 * Read-only description of a queued task: id, trigger, priority, handler and condition.
 */
package com.bytedance.ies.popviewmanager

interface PopViewTaskInfo {

    val taskId: String

    val trigger: Trigger

    val priority: Int

    val stateHandler: PopViewTask

    val conditionLevel: ConditionLevel

}
