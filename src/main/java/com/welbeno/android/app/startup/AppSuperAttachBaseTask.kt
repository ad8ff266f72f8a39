/*
 * Main-thread startup task, due by the Init period and with no prerequisites, that calls the
 * application's onBaseContextAttached when the dispatcher runs it.
 */
package com.welbeno.android.app.startup

import com.welbeno.android.app.ComicApplication

class AppSuperAttachBaseTask(private val rocketApp: ComicApplication) : LaunchTask {
    override val name: String = "AppSuperAttachBase"
    
    override val isMainThread: Boolean = true
    
    override val earliestPeriod: LaunchPeriod? = null
    
    override val latestPeriod: LaunchPeriod = LaunchPeriod.Init
    
    override var threadName: String? = null
    
    override val dependOn: List<String>
        get() = ArrayList()
    
    override fun run() {
        rocketApp.onBaseContextAttached()
    }
}
