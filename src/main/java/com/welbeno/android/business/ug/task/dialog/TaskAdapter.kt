/*
 * Shows a list of TaskData rows in a RecyclerView and turns taps on a row into navigation, a login
 * prompt or a reward claim. setTasks replaces the whole list and redraws it. Each holder keeps the
 * TaskData it was last bound to, and both of its click handlers read that field, so a tap does
 * nothing useful before bind has run. A row's reward status decides which of three status views is
 * visible. Claims and reward-collection events go back to the owner through TaskActionListener,
 * and binds and taps send tracking reports through TaskTrackReporter.
 */
package com.welbeno.android.business.ug.task.dialog

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.welbeno.android.LoginService
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.ug.task.toast.TaskToastHelper
import com.welbeno.android.business.ug.task.track.TaskTrackReporter
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.config.host2Schema
import com.welbeno.android.common.extensions.isFalse
import com.welbeno.android.common.extensions.isVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.extensions.toTrackNode
import com.welbeno.android.common.extensions.withReferrerTrackNode
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.TaskData
import com.welbeno.android.model.TaskRewardStatus
import my.maya.android.sdk.service_seek.ServiceLocator

class TaskAdapter(private val actionListener: TaskActionListener) : RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {

    /**
     * Callbacks to the adapter's owner: onTaskReceived when a claimable row is tapped, and
     * onRewardCollected when a task link resolves to the home page tab class.
     */
    interface TaskActionListener {
        fun onTaskReceived(item: TaskData)
        fun onRewardCollected()
    }

    private val tasks = mutableListOf<TaskData>()

    /**
     * A null list clears every row. notifyDataSetChanged redraws all rows because no diff is
     * computed.
     */
    fun setTasks(tasks: List<TaskData>?) {
        this.tasks.clear()
        if (tasks != null) {
            this.tasks.addAll(tasks)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val view = layoutInflater.inflate(R.layout.ug_task_item_new_user_task, parent, false)
        return TaskViewHolder(view, actionListener)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // getOrNull skips binding when the position is past the end of the list, so the holder
        // keeps whatever it showed before.
        tasks.getOrNull(position)?.let {
            holder.bind(it)
        }
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    class TaskViewHolder(view: View, actionListener: TaskActionListener) : RecyclerView.ViewHolder(view) {

        private val icon: ComicAsyncImageView = view.findViewById(R.id.ivTaskIcon)

        private val nameView: TextView = view.findViewById(R.id.tvTaskName)

        private val descView: TextView = view.findViewById(R.id.tvTaskDesc)

        private val coinsView: TextView = view.findViewById(R.id.tvTaskCoins)

        // undone
        private val undoneStatusView: TextView = view.findViewById(R.id.tvTaskStatusUndone)

        // done
        private val doneStatusView: View = view.findViewById(R.id.vTaskStatusDone)

        private val doneStatusText: TextView = view.findViewById(R.id.tvTaskStatusDone)

        private val receiveProgress: View = view.findViewById(R.id.pbReceive)

        // finish
        private val finishStatusView: TextView = view.findViewById(R.id.tvTaskStatusFinish)

        // task currently bound to this holder
        private var taskData: TaskData? = null

        /**
         * Looked up on the first tap that needs it, not when the holder is built.
         */
        private val loginService: LoginService by lazy {
            ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        }

        init {
            undoneStatusView.throttleFirstClick {
                // The task counts as the login task when its URL host, mapped by host2Schema,
                // equals "//login". A null URL or null host gives false.
                val isLoginTask = taskData?.taskURL?.run {
                    "//login" == Uri.parse(this).host?.let { host -> host.host2Schema() }
                } ?: false
                // Follow the task link when it is the login task itself, or when
                // isNewUser.isFalse() is not true. Otherwise send the user to the login page
                // first.
                if (isLoginTask || !loginService.isNewUser.isFalse()) {
                    taskData?.let {
                        // When the route builds no intent, nothing else happens: there is no jump,
                        // no reward event and no guide toast.
                        val intent = Router.buildRoute(view.context, it.taskURL).buildIntent()
                        if (intent != null) {
                            // The reward event fires only when the intent targets the same class
                            // as the home page tab, and it fires before the activity starts.
                            ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java)?.getTabClass()?.name?.let { name ->
                                // fire event for reward collect
                                if (intent.component?.className == name) {
                                    actionListener.onRewardCollected()
                                }
                            }
                            // jump
                            view.context.startActivity(intent)
                            // send task guide toast
                            if (it.tips.isNullOrEmpty().isFalse()) {
                                // The guide toast gets the tips, the reward amount (0 when there
                                // is no reward) and the task key.
                                TaskToastHelper.showGuide(view.context, it.tips, it.reward?.amount ?: 0, taskKey = it.taskKey)
                            }
                        }
                    }
                } else {
                    // The sign-up-first flag is true when the user is not logged in.
                    Router.buildRoute(view.context, "//login")
                        .withParam("bundle_is_sign_up_first", !loginService.isLoggedIn)
                        .withReferrerTrackNode(
                            mapOf(
                                "login_from" to "task"
                            ).toTrackNode()
                        ).open()
                    // The not-logged-in toast is shown after the login page is opened.
                    ToastUtils.showIconToast(
                        view.context,
                        R.string.task_a_toast_unlogin
                    )
                }
                // log
                taskData?.run {
                    // The click is logged in both branches, even when no intent was built.
                    TaskTrackReporter.reportDoTaskClick(
                        taskKey,
                        taskId,
                        taskRewardStatus,
                        taskExtraInfo
                    )
                }
            }

            doneStatusView.throttleFirstClick {
                // A visible spinner means a claim is already in flight. Ignoring taps at that
                // point keeps onTaskReceived from firing twice for the same row.
                if (receiveProgress.isVisible) {
                    return@throttleFirstClick
                }
                taskData?.let {
                    // action
                    receiveProgress.visibility = View.VISIBLE
                    doneStatusText.visibility = View.INVISIBLE
                    actionListener.onTaskReceived(it)
                    // log
                    TaskTrackReporter.reportDoTaskClick(
                        it.taskKey,
                        it.taskId,
                        it.taskRewardStatus,
                        it.taskExtraInfo
                    )
                }
            }
        }

        /**
         * Stores the data for the click handlers, then fills the icon and texts. A missing reward
         * leaves the coins text empty. Each known status shows exactly one status view, and any
         * other status hides all three.
         */
        fun bind(data: TaskData) {
            taskData = data

            icon.bindImage(data.iconURL)

            nameView.setText(data.taskName)

            descView.setText(data.desc)

            coinsView.setText(data.reward?.amount?.toString())

            // Every branch reports an item show, so binding the same row again reports it again.
            when (data.taskRewardStatus) {
                TaskRewardStatus.Undone -> {
                    undoneStatusView.visibility = View.VISIBLE

                    doneStatusView.visibility = View.GONE

                    finishStatusView.visibility = View.GONE
                    TaskTrackReporter.reportTaskItemShow(
                        data.taskKey,
                        data.taskId,
                        data.taskRewardStatus,
                        data.taskExtraInfo
                    )
                }
                // Only this branch resets the spinner and the text, which clears the in-progress
                // state left by a tap on doneStatusView.
                TaskRewardStatus.Available -> {
                    undoneStatusView.visibility = View.GONE

                    doneStatusView.visibility = View.VISIBLE
                    doneStatusText.visibility = View.VISIBLE
                    receiveProgress.visibility = View.GONE

                    finishStatusView.visibility = View.GONE
                    TaskTrackReporter.reportTaskItemShow(
                        data.taskKey,
                        data.taskId,
                        data.taskRewardStatus,
                        data.taskExtraInfo
                    )
                }
                TaskRewardStatus.Received -> {
                    undoneStatusView.visibility = View.GONE

                    doneStatusView.visibility = View.GONE

                    finishStatusView.visibility = View.VISIBLE
                    TaskTrackReporter.reportTaskItemShow(
                        data.taskKey,
                        data.taskId,
                        data.taskRewardStatus,
                        data.taskExtraInfo
                    )
                }
                else -> {
                    undoneStatusView.visibility = View.GONE

                    doneStatusView.visibility = View.GONE

                    finishStatusView.visibility = View.GONE
                    TaskTrackReporter.reportTaskItemShow(
                        data.taskKey,
                        data.taskId,
                        data.taskRewardStatus,
                        data.taskExtraInfo
                    )
                }
            }
        }
    }
}
