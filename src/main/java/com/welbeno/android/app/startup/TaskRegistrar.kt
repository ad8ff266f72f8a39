/*
 * Sink through which the LaunchDispatcher setup block hands each task to the scheduler.
 */
package com.welbeno.android.app.startup

interface TaskRegistrar {
    fun addTask(task: LaunchTask)
}
