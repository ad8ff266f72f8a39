/*
 * Holds the new-user task list, its reward text and a load state as process-wide LiveData, all
 * filled by one popup request at a time. Both initialize and refresh go through requestTaskList.
 * It sets LOADING, then on success writes the list and reward text before SUCCESS, or on failure
 * sets only ERROR. Callers read state through the observe methods. They can also edit one task in
 * place with updateTask, which re-assigns the same list so observers are notified.
 */
package com.welbeno.android.business.ug.task

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.welbeno.android.api.TaskApi
import com.welbeno.android.common.extensions.distinctUntilChanged
import com.welbeno.android.common.extensions.observeOnce
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.model.TaskData
import com.welbeno.android.model.TaskPopUpRequest

/**
 * 任务数据管理器（单例）
 * - 管理任务列表状态（LiveData）
 * - 支持任务状态的本地更新
 */
object NewUserTaskManager {

    /**
     * Published through status; LOADING also acts as the guard that rejects overlapping requests.
     */
    enum class TaskLoadState {
        LOADING, // 加载中
        ERROR, // 加载失败
        SUCCESS // 加载成功
    }

    // 奖励信息
    private val rewardInfo = MutableLiveData<String>()
    // 任务列表状态
    private val taskList = MutableLiveData<List<TaskData>>()
    // 当前的加载状态
    private val status = MutableLiveData<TaskLoadState>()

    /**
     * 初始化并请求任务数据
     */
    fun initialize() {
        requestTaskList(Constants.SOURCE_INIT)
    }

    /**
     * 刷新任务数据
     */
    fun refresh() {
        requestTaskList(Constants.SOURCE_REFRESH)
    }

    /**
     * 订阅奖励信息
     */
    fun observeRewardInfo(owner: LifecycleOwner, observer: Observer<String>) {
        // Only the reward text goes through distinctUntilChanged before observing; taskList and
        // status are observed directly.
        rewardInfo.distinctUntilChanged().observe(owner, observer)
    }

    /**
     * 订阅任务列表
     */
    fun observeTaskList(owner: LifecycleOwner, observer: Observer<List<TaskData>>) {
        taskList.observe(owner, observer)
    }

    /**
     * 订阅任务列表
     */
    fun observeTaskListSafely(owner: LifecycleOwner, observer: Observer<List<TaskData>>) {
        taskList.observeOnce(owner, observer)
    }

    /**
     * 订阅加载状态
     */
    fun observeStatus(owner: LifecycleOwner, observer: Observer<TaskLoadState>) {
        status.observe(owner, observer)
    }

    /**
     * 更新指定任务并通知观察者
     * @param taskId 任务ID
     * @param doUpdate 更新逻辑
     */
    fun updateTask(taskId: Int, doUpdate: (TaskData) -> Unit) {
        // Only the first task with a matching id is passed to doUpdate. A null list or an
        // unmatched id skips both the update and the notification.
        taskList.value?.firstOrNull { it.taskId == taskId }?.let {
            doUpdate(it)
        }?.run {
            // doUpdate mutates the TaskData in place and the list reference never changes, so
            // assigning the same list again is what makes observers fire.
            taskList.value = taskList.value // 重新赋值以触发通知
        }
    }

    /**
     * 请求任务列表数据
     */
    private fun requestTaskList(source: String) {
        // 避免重复请求
        if (status.value == TaskLoadState.LOADING) {
            // A call made while a request is in flight is dropped, not queued. Once status is
            // SUCCESS or ERROR, a new request is allowed.
            return
        }
        // LiveData.value may only be set on the main thread, so initialize and refresh must be
        // called from it.
        status.value = TaskLoadState.LOADING

        // The source string, "init" or "refresh", goes to the statistics wrapper together with the
        // response code; the callbacks below assign LiveData values directly.
        TaskApi.getTaskPopUp(TaskPopUpRequest())
            .apiRequestStatistic("/comic/luckycat/task/popup/v1/", { it.code }, source)
            .io2main()
            .subscribe(
                { response ->
                    taskList.value = response.data?.taskGroup?.taskDatas ?: emptyList()
                    // Missing data becomes an empty list and an empty string, so observers never
                    // get null from a success. The list and text are written before SUCCESS.
                    rewardInfo.value = response.data?.taskGroup?.rewardInfo ?: ""
                    status.value = TaskLoadState.SUCCESS
                },
                { error ->
                    Logger.e(TAG, "requestTaskList error: $error")
                    // On failure the previous list and reward text stay as they were; only status
                    // changes.
                    status.value = TaskLoadState.ERROR
                }
            )
    }

    /**
     * 数据常量
     */
    private object Constants {

        /**
         * 初始化来源
         */
        const val SOURCE_INIT = "init"

        /**
         * 刷新来源
         */
        const val SOURCE_REFRESH = "refresh"
    }

    /**
     * Log tag used by the request error callback.
     */
    private const val TAG = "NewUserTaskDataManager"
}
