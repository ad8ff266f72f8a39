package com.welbeno.android.common.popup

import android.app.Application
import com.bytedance.ies.popviewmanager.PopViewManager
import com.bytedance.ies.popviewmanager.ah
import com.bytedance.ies.popviewmanager.w
import com.welbeno.android.business.homepage.remind.RemindReadRegistry
import com.welbeno.android.business.ug.task.dialog.NewUserTaskPopRegistry

object PopViewInitializer {
    private val triggers = mutableListOf<w>()
    /**
     * Registration runs once, on first access to the object, so the list is filled before init is
     * called.
     */
    init {
        registerPopViews()
    }

    private fun registerPopViews() {
        triggers.add(RemindReadRegistry.getInstance())
        triggers.add(NewUserTaskPopRegistry.getInstance())
    }

    fun init(application: Application) {
        val configBuilder = ah.a_2()
        configBuilder.a(false)
        configBuilder.d(true)
        configBuilder.e(true)
        configBuilder.b(true)
        configBuilder.c(true)
        configBuilder.f(true)
        PopViewManager.a(application, configBuilder.u())
        // Registries are handed to the manager only after it has been configured with the
        // application.
        for (trigger in triggers) {
            PopViewManager.a(trigger)
        }
    }
}
