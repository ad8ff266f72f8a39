/*
 * Waits 50 ms, then resolves the pop view's root View on the main dispatcher. A null view records
 * the item in dismissedSet and fails the task, and a stopped PopViewManager also fails it.
 * Otherwise the task is marked showed, popView is stored in showedMap, the show is reported and
 * the view is attached.
 */
package com.bytedance.ies.popviewmanager

import android.view.View
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun PopViewScheduler.showPopViewDelayCoroutine(
    item: PopViewItem,
    popView: Any
) {
    delay(TimeUnit.MILLISECONDS.toMillis(50))
    scope.launch(Dispatchers.Main) {
        // A null rootViewMethod and a result that is not a View both lead to the null branch.
        val view = rootViewMethod?.invoke(item.task, popView) as? View
        if (view == null) {
            logDebug {
                "${item.id} get view returns null, to avoid blocking the whole queue, call dismiss."
            }
            recordDismissed(dismissedSet, item)
            item.task.wrapper.markFailed()
            availabilities
        } else if (PopViewManager.isStopped) {
            logDebug { "${item.id} shows failed because PopViewManager is stopped." }
            item.task.wrapper.markFailed()
            availabilities
        } else {
            item.task.wrapper.markShowed()
            showedMap[item.id] = popView
            reportShow(item)
            attachView(item, view)
        }
    }
}
