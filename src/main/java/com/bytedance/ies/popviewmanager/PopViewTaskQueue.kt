/*
 * A runnable queue that sets up, checks and releases groups of pop-view items. Each group is a
 * list, and helpers walk every item in every list.
 */
package com.bytedance.ies.popviewmanager

/**
 * Queue of pop-view tasks.
 */
interface PopViewTaskQueue : Runnable {

    /**
     * @return all the task items in queue.
     */
    fun getAvailabilities(): List<PopViewAvailability>

    fun release()

    fun isAvailable(): Boolean

    fun Collection<List<PopViewItem>>.isValid(): Boolean {

        // Every item is compared with the first item's condition, which is never replaced. A list
        // with levels [1, 1, Never] passes. A list with levels [1, 2] throws only when
        // debugEnabled and otherwise passes, since the method returns true unless it throws.
        forEach { flows ->
            var compareCondition: ConditionLevel? = null
            flows.forEach { flowItem ->
                // check if next item has same priority with this.
                if (compareCondition == null) {
                    compareCondition = flowItem.condition
                } else if (compareCondition != null && compareCondition?.level == NeverShowPolicy.level) {

                } else if (flowItem.condition.level == NeverShowPolicy.level) {

                } else if (compareCondition != null && compareCondition!!.level == flowItem.condition.level) {

                } else if (PopViewManager.config.debugEnabled) {
                    throw Exception("Registry with same Priority must have a condition with same Level.")
                }
            }
        }
        return true
    }

    fun Collection<List<PopViewItem>>.init(
        callback: (id: String?, state: PopViewState, newState: PopViewState, ignoreCondition: Boolean) -> Unit
    ) {
        // The callback is attached before markPending, so any state change that markPending
        // reports can reach it.
        forEach { stateHandlers ->
            // Init & subscribe
            stateHandlers.forEach {
                it.start()
                it.task.wrapper.stateCallback = callback
                it.task.wrapper.markPending()
            }
        }
    }

    fun Collection<List<PopViewItem>>.releaseTasks() {
        // The state callback is cleared before stop, so changes made while stopping are not
        // reported through it.
        forEach { stateHandlers ->
            stateHandlers.forEach {
                it.task.wrapper.clearStateCallback()
                it.stop()
            }
        }
    }
}
