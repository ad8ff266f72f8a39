/*
 * Runs one pop view item through the scheduler's checks and either launches its display or marks
 * the task finished. Nothing happens if the manager has stopped.
 */
package com.bytedance.ies.popviewmanager

class ShowPopViewContinuation(
    private val item: PopViewItem,
    private val scheduler: PopViewScheduler,
    private val context: PopViewHost
) {

    suspend fun run() {
        if (PopViewManager.isStopped) {
            return
        }
        // Because || short-circuits, runSyncTask runs only after checkAndRunTask returns true.
        val stopTask =
            !scheduler.checkAndRunTask(item, context) || !scheduler.runSyncTask(item, context)
        if (stopTask) {
            scheduler.onTaskFinished()
            return
        }
        // Because && short-circuits, canShowWithOtherTriggers is checked only after the async task
        // yields true.
        if (scheduler.runAsyncTask2(
                item,
                context
            ) && scheduler.canShowWithOtherTriggers(item, context)
        ) {
            scheduler.launchShow(item, context)
        } else {
            scheduler.onTaskFinished()
        }
    }
}
