/*
 * Claims a task's reward by sending a done request for its taskId. The request's statistics are
 * tagged with the API path, and the subscription is bound to the given lifecycle owner. On
 * success, the code shows a toast with the reward amount, marks the cached task as Received in
 * NewUserTaskManager, and reports a reward_claimed toast. On error, it shows a failure toast and
 * reports network_error.
 */
package com.welbeno.android.business.ug.task.dialog

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.welbeno.android.api.TaskApi
import com.welbeno.android.business.ug.task.NewUserTaskManager
import com.welbeno.android.business.ug.task.track.TaskTrackReporter
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.DoneTaskRequest
import com.welbeno.android.model.TaskData
import com.welbeno.android.model.TaskRewardStatus

class TaskDoneViewModel : ViewModel() {

    companion object

    fun completeTask(context: Context, task: TaskData, lifecycleOwner: LifecycleOwner) {
        val taskId = task.taskId
        // The request carries only the task id.
        TaskApi.doneTask(DoneTaskRequest().also {
            it.taskId = taskId
        })
            .apiRequestStatistic("/comic/luckycat/task/done/v1/", errorCodeGetter = { it.code })
            .io2main()
            .bindLifecycle(lifecycleOwner)
            .subscribe({
                // A missing reward shows as 0; a reward amount of 50 fills the string's
                // placeholder with 50.
                val message = context.getString(R.string.Task_C_03).format(task.reward?.amount ?: 0)
                ToastUtils.showIconToastText(context, message, iconResId = R.drawable.icon_ug_task_complete_toast)
                // Updates the cached entry for this taskId so its reward status becomes Received.
                NewUserTaskManager.updateTask(taskId) {
                    it.taskRewardStatus = TaskRewardStatus.Received
                }
                TaskTrackReporter.reportToastShow(
                    "reward_claimed",
                    task.taskKey,
                    message
                )
            }, {
                val message = context.getString(R.string.task_a_toast_02)
                ToastUtils.showFailedToastText(context, message)
                TaskTrackReporter.reportToastShow(
                    "network_error",
                    task.taskKey,
                    message
                )
            })

    }

}
