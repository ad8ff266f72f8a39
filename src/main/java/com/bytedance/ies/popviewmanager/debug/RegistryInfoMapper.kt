/*
 * Flattens one PopViewTaskInfo into a PopViewRegistryInfo for debug display. It copies priority,
 * id, trigger tag and condition level, and reads owner, business and descriptions from
 * annotations.
 */
package com.bytedance.ies.popviewmanager.debug

import com.bytedance.ies.popviewmanager.PopViewBusiness
import com.bytedance.ies.popviewmanager.PopViewDescription
import com.bytedance.ies.popviewmanager.PopViewOwner
import com.bytedance.ies.popviewmanager.PopViewTaskInfo
import com.bytedance.ies.popviewmanager.TriggerDescription

object RegistryInfoMapper {
    /**
     * 如果需要修改[PopViewRegistryInfo]的字段，可直接在这里修改
     */
    fun toRegistryInfo(taskInfo: PopViewTaskInfo) = PopViewRegistryInfo().apply {
        priority = taskInfo.priority
        id = taskInfo.taskId
        trigger = taskInfo.trigger.tag
        condition = taskInfo.conditionLevel.toString()
        // Annotations are read from the runtime class of the task or trigger, and a missing
        // annotation leaves the field null.
        owner = taskInfo.javaClass.getAnnotation(PopViewOwner::class.java)?.value
        business = taskInfo.javaClass.getAnnotation(PopViewBusiness::class.java)?.value
        description = taskInfo.javaClass.getAnnotation(PopViewDescription::class.java)?.value
        triggerDescription = taskInfo.trigger.javaClass.getAnnotation(TriggerDescription::class.java)?.value
    }
}
