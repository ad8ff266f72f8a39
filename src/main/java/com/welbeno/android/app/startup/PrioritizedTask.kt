/*
 * Pairs a launch task with a priority so priority queues hand out higher priorities first.
 */
package com.welbeno.android.app.startup

class PrioritizedTask(
    val task: LaunchTask,
    private val priority: Int
) : Comparable<PrioritizedTask> {
    override fun compareTo(other: PrioritizedTask): Int {
        return comparePriority(other)
    }

    fun comparePriority(other: PrioritizedTask): Int{
        // Priorities 5 and 2 give -(5 - 2) = -3, so the task with 5 sorts ahead.
        return -(priority - other.priority)
    }
}
