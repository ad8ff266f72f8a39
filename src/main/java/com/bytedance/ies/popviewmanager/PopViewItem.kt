/*
 * Tracks one registered pop-view. Priority, trigger and condition start from its PopViewTaskInfo,
 * and update() may override them from dynamic settings. start() and stop() swap the task between
 * the spec's stateHandler and the a.PopViewTask value, attaching and detaching its state listener.
 */
package com.bytedance.ies.popviewmanager

class PopViewItem(registry: PopViewTaskInfo) {
    val spec = registry
    val id: String = spec.taskId
    var priority: Int = spec.priority
    var trigger: Trigger = spec.trigger
    var condition: ConditionLevel = spec.conditionLevel
    /**
     * The task holds a.PopViewTask until start() runs and again after stop().
     */
    var task: PopViewTask = com.bytedance.ies.popviewmanager.a.PopViewTask
        private set

    fun update(dynamicPopView: DynamicPopView?) {
        dynamicPopView?.priority?.let {
            priority = it
        }
        // A trigger name that PopViewManager.findTrigger cannot resolve leaves the current trigger
        // in place.
        dynamicPopView?.trigger?.let { name ->
            PopViewManager.findTrigger(name)?.let {
                this.trigger = it
            }
        }
        dynamicPopView?.condition?.toCondition()?.let {
            this.condition = it
        }
        // The stored value is replaced even by null, while a null argument leaves priority,
        // trigger and condition as they were.
        this.dynamicPopView = dynamicPopView
    }

    var dynamicPopView: DynamicPopView? = null

    fun start() {
        task = spec.stateHandler
        // The listener is registered before setId, so the id and the dismissible flag are set on
        // the holder the task now listens to.
        task.startListening()
        task.setId(id)
    }

    fun stop() {
        task.stopListening()
        task = com.bytedance.ies.popviewmanager.a.PopViewTask
    }

    override fun toString(): String {
        return """
            id = $id,
            priority = $priority,
            trigger = $trigger,
            condition = $condition,
            mTask = $task
        """.trimIndent()
    }
}
