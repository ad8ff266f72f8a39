/*
 * Implements TaskEntrance by gating the task feature on UgTaskEnabled and forwarding work to the
 * two managers and the toast helpers. init loads the new-user task list, while refresh reloads
 * only the claimable amount. A refresh through this class therefore never reloads the task list.
 */
package com.welbeno.android.business.ug.task

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.welbeno.android.business.ug.task.api.TaskEntrance
import com.welbeno.android.business.ug.task.entrance.TaskEntranceView
import com.welbeno.android.business.ug.task.settings.UgTaskEnabled
import com.welbeno.android.business.ug.task.toast.TaskToastHelper
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.ui.toast.ToastUtils

/**
 * 任务入口实现，对外提供需要的方法。
 */
class TaskEntranceImpl : TaskEntrance {

    /**
     * Re-read from UgTaskEnabled on every call instead of being cached.
     */
    override fun isEnabled(): Boolean = UgTaskEnabled.isEnabled()

    override fun init() {
        if (isEnabled()) {
            NewUserTaskManager.initialize()
        }
    }

    override fun refresh() {
        if (isEnabled()) {
            // Only UgTaskAwardManager is refreshed here; NewUserTaskManager keeps its list until
            // it is requested again.
            UgTaskAwardManager.refresh()
        }
    }

    override fun createEntranceView(context: Context, lifecycleOwner: LifecycleOwner): View? {
        // Returns null when disabled, so callers must handle having no entrance view.
        return if (isEnabled()) TaskEntranceView(context, lifecycleOwner) else null
    }

    override fun observeAvailableAmount(owner: LifecycleOwner, observer: Observer<Int>) {
        // Not gated by isEnabled; when disabled, the amount stays at its initial 0 unless
        // UgTaskAwardManager is refreshed directly.
        UgTaskAwardManager.observeAvailableAmount(owner, observer)
    }

    override fun showTaskToast(
        text: String,
        amount: Int,
        taskKey: String
    ) {
        // Both toasts use the application context, so no Activity is needed, and neither is gated
        // by isEnabled.
        TaskToastHelper.showGuide(
            context = BaseApplication.getInstance(),
            text = text,
            amount = amount,
            taskKey = taskKey
        )
    }

    override fun showCompleteToast(
        text: String
    ) {
        ToastUtils.showIconToastText(
            context = BaseApplication.getInstance(),
            message = text,
            iconResId = R.drawable.icon_ug_task_complete_toast,
        )
    }
}
