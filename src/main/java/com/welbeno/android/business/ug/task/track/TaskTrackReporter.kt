/*
 * Sends analytics events for the task entrance, the new-user popup, toasts and task items through
 * TrackNodeHelper. Each public method passes an anonymous TrackNode whose onTrack fills the
 * parameters. Shared values such as the reward tag and login flag are therefore computed inside
 * onTrack when it runs. The reward tag reads UgTaskAwardManager's last stored amount and never
 * triggers a request.
 */
package com.welbeno.android.business.ug.task.track

import com.welbeno.android.LoginService
import com.welbeno.android.business.ug.task.UgTaskAwardManager
import com.welbeno.android.common.extensions.toInt
import com.welbeno.android.model.TaskExtraInfo
import com.welbeno.android.model.TaskRewardStatus
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

object TaskTrackReporter {

    /**
     * 登录服务
     */
    private val loginService by lazy {
        // Looked up once on first access and cached by lazy; a null service is treated as false
        // when the login flag is built.
        ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
    }

    /**
     * 上报入口曝光事件。
     */
    fun reportWidgetShow() {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("widget_type", "taskcenter_entry")
                    // Gives "rewards" only when the stored claimable amount is above 0; for
                    // example, an amount of 0 gives "no_rewards".
                    params.put("status", buildRewardsTag())
                    // The is_login value is derived from the login service's isNewUser through the
                    // toInt extension.
                    params.put("is_login", buildLoginFlag())
                }
            },
            eventName = "widget_show"
        )
    }

    /**
     * 上报入口点击事件。
     */
    fun reportWidgetClick() {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("widget_type", "taskcenter_entry")
                    params.put("status", buildRewardsTag())
                    params.put("is_login", buildLoginFlag())
                }
            },
            eventName = "widget_click"
        )

        // A click sends two separate events: widget_click with the entrance parameters, then
        // click_feed_element with element "task".
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("element", "task")
                }
            },
            eventName = "click_feed_element"
        )
    }

    /**
     * 上报任务窗口曝光事件。
     */
    fun reportPopupShow() {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    // popup_show and popup_click share the popup_type value; the click event also
                    // carries the clicked content exactly as passed in.
                    params.put("popup_type", "task_new_user")
                }
            },
            eventName = "popup_show"
        )
    }

    /**
     * 上报任务窗口点击事件。
     */
    fun reportPopupClick(content: String) {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "task_new_user")
                    params.put("clicked_content", content)
                }
            },
            eventName = "popup_click"
        )
    }

    /**
     * 上报toast曝光事件。
     */
    fun reportToastShow(
        toastType: String?,
        taskName: String? = null,
        content: String? = null
    ) {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    // toast_type is put even when null, while task_name and content are added only
                    // when non-null, so missing values leave their keys out.
                    params.put("toast_type", toastType)
                    taskName?.also { params.put("task_name", it) }
                    content?.also { params.put("content", it) }
                    params.put("is_login", buildLoginFlag())
                }
            },
            eventName = "toast_show"
        )
    }

    /**
     * 上报任务条目曝光事件。
     */
    fun reportTaskItemShow(
        taskName: String?,
        taskId: Int?,
        status: TaskRewardStatus?,
        info: TaskExtraInfo?
    ) {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("task_name", taskName)
                    // task_name and task_id are put even when null, unlike status and progress,
                    // which are omitted when unknown.
                    params.put("task_id", taskId)
                    params.put("page", "homepage_newuser_popup")
                    buildStatusText(status)?.also { params.put("status", it) }
                    info?.taskReadBookRecord?.also { record ->
                        if (record.reqBookReadNumber > 0) {
                            val progressString =
                                "${record.curBookReadNumber}/${record.reqBookReadNumber}"
                            params.put("progress", progressString)
                        }
                    }
                    params.put("is_login", buildLoginFlag())
                }
            },
            eventName = "task_item_show"
        )
    }

    /**
     * 上报“做任务”点击事件。
     */
    fun reportDoTaskClick(
        taskName: String?,
        taskId: Int?,
        status: TaskRewardStatus?,
        info: TaskExtraInfo?
    ) {
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("task_name", taskName)
                    params.put("task_id", taskId)
                    // Builds the same parameters as reportTaskItemShow, page value included; only
                    // the event name differs.
                    params.put("page", "homepage_newuser_popup")
                    buildStatusText(status)?.also { params.put("status", it) }
                    info?.taskReadBookRecord?.also { record ->
                        if (record.reqBookReadNumber > 0) {
                            val progressString =
                                "${record.curBookReadNumber}/${record.reqBookReadNumber}"
                            params.put("progress", progressString)
                        }
                    }
                    params.put("is_login", buildLoginFlag())
                }
            },
            eventName = "do_task_click"
        )
    }

    /**
     * 构建任务状态文案。
     */
    private fun buildStatusText(status: TaskRewardStatus?): String? {
        // Maps the three known statuses to fixed strings; null or any other status returns null,
        // which drops the status key from the event.
        return when (status) {
            TaskRewardStatus.Undone -> "unfinished"
            TaskRewardStatus.Available -> "to_claim"
            TaskRewardStatus.Received -> "claimed"
            else -> null
        }
    }

    /**
     * 构建入口状态标签。
     */
    private fun buildRewardsTag() = if (UgTaskAwardManager.hasAvailableAmount()) "rewards" else "no_rewards"

    /**
     * 构建登录标签。
     */
    private fun buildLoginFlag() = (loginService?.isNewUser ?: false).toInt()
}
