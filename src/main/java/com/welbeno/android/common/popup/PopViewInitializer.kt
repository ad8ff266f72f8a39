/*
 * Collects pop-view task registries once, when the object is first used, and hands them to
 * PopViewManager at startup. init builds a config with debug off and isolated tasks, main-thread
 * display, tracing, verbose output and auto-dismiss turned on. It then registers every collected
 * task, so the manager is initialized before any register call runs.
 */
package com.welbeno.android.common.popup

import android.app.Application
import com.bytedance.ies.popviewmanager.PopViewConfig
import com.bytedance.ies.popviewmanager.PopViewManager
import com.bytedance.ies.popviewmanager.PopViewTaskInfo
import com.welbeno.android.business.homepage.remind.RemindReadRegistry
import com.welbeno.android.business.ug.task.dialog.NewUserTaskPopRegistry

object PopViewInitializer {
    private val triggers = mutableListOf<PopViewTaskInfo>()
    /**
     * This block runs on first access to the object, so the list is already filled by the time
     * init loops over it.
     */
    init {
        registerPopViews()
    }

    private fun registerPopViews() {
        triggers.add(RemindReadRegistry.getInstance())
        triggers.add(NewUserTaskPopRegistry.getInstance())
    }

    fun init(application: Application) {
        val configBuilder = PopViewConfig.PopViewConfigBuilder()
        configBuilder.debugEnabled = false
        configBuilder.isolatedTasks = true
        configBuilder.showOnMainThread = true
        configBuilder.traceEnabled = true
        configBuilder.verboseEnabled = true
        configBuilder.autoDismiss = true
        PopViewManager.init(application, configBuilder.build())
        for (trigger in triggers) {
            PopViewManager.register(trigger)
        }
    }
}
