/*
 * Decides whether the new-user task dialog may pop up through a pop-view channel, and builds it.
 * canShow requires three things: the process-wide flag is unset, the feature switch is on, and a
 * 24-hour interval stored in Keva has passed. isMet and createDialog both recheck the foreground
 * and home/feed-tab state through canShowDialog. show waits two seconds, then observes the task
 * list and passes whether any task is incomplete to setAsyncResult. createDialog sets the flag and
 * records the show time before showing, so later checks fail for the rest of the process and for a
 * day.
 */
package com.welbeno.android.business.ug.task.dialog

import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.ies.popviewmanager.setAsyncResult
import com.bytedance.ies.popviewmanager.ChannelPopViewTask
import com.bytedance.ies.popviewmanager.PopViewHost
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.ug.task.NewUserTaskManager
import com.welbeno.android.business.ug.task.settings.UgTaskEnabled
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.common.utils.thread.runDelayed
import com.welbeno.android.debug.developer.api.IDevelopService
import com.welbeno.android.model.TaskData
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.TimeUnit

class NewUserTaskPopTask : ChannelPopViewTask<NewUserTaskDialog>() {

    companion object {
        // 是否在当前冷启阶段展示过
        private var dialogShown: Boolean = false
            private set
    }


    override fun createPopView(context: PopViewHost): NewUserTaskDialog? {
        return createDialog(context)
    }

    override fun canShow(context: PopViewHost): Boolean = !dialogShown && UgTaskEnabled.isEnabled() && isShowIntervalPassed()

    override fun show(context: PopViewHost) {
        runDelayed(2, TimeUnit.SECONDS) {
            // The observer may fire on every list emission, and each one calls setAsyncResult
            // again; an empty list gives false because any finds nothing.
            NewUserTaskManager.observeTaskListSafely(context.owner, Observer<List<TaskData>> {
                val hasIncomplete = it.any { task -> !task.isCompleted }
                this@NewUserTaskPopTask.setAsyncResult(hasIncomplete)
            })
        }
    }

    override fun isMet(context: PopViewHost): Boolean {
        return canShowDialog()
    }

    fun createDialog(context: PopViewHost): NewUserTaskDialog? {
        if (!canShowDialog()) {
            return null
        }
        val activity = context.getFragmentActivity() ?: return null
        val supportFragmentManager = activity.supportFragmentManager ?: return null

        // The flag and timestamp are written before NewUserTaskDialog.show runs, so they are
        // recorded even if that call returns null.
        dialogShown = true
        MayaKevaProvider.getNormalKeva().putLong("ug_task_dialog_last_show_time", System.currentTimeMillis())

        // Looked up on the decor view, so this is null if the layout has no ug_task_container; it
        // is passed on as is.
        val anchorView = context.getFragmentActivity()?.window?.decorView?.findViewById<View>(R.id.ug_task_container)
        return NewUserTaskDialog.show(supportFragmentManager, anchorView)
    }

    private fun isShowIntervalPassed(): Boolean {
        val develop = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", IDevelopService::class.java)
        // With developer mode on, the one-day interval is skipped.
        if (develop?.isDevelopEnabled().isTrue()) return true

        val lastShowTime = MayaKevaProvider.getNormalKeva().getLong("ug_task_dialog_last_show_time", 0L)
        // 1000*60*60*24 = 86,400,000 ms, which is one day. On first launch the stored value
        // defaults to 0, so the check passes.
        return System.currentTimeMillis() - lastShowTime > 1000 * 60 * 60 * 24
    }

    /**
     * Checked again inside createDialog, so the dialog is only built if the home page is on top
     * and a feed tab is selected at that moment.
     */
    private fun canShowDialog(): Boolean {
        if (dialogShown) return false
        // The dialog is never built while the app is in the background.
        if (ForegroundMonitor.isInBackground()) return false

        val homePageService = ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java)
        return homePageService.isHomePageOnTop() && homePageService.isFeedTabSelected()
    }
}
