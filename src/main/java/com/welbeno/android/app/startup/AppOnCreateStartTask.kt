/*
 * Main-thread startup task due by the Init period with no prerequisites; its run is empty, so the
 * dispatcher only logs and times it.
 */
package com.welbeno.android.app.startup

class AppOnCreateStartTask : LaunchTask {
    override val name: String = "AppOnCreateStart"
    
    override val isMainThread: Boolean = true
    
    override val earliestPeriod: LaunchPeriod? = null
    
    override val latestPeriod: LaunchPeriod = LaunchPeriod.Init
    
    override var threadName: String? = null
    
    override val dependOn: List<String>
        get() = ArrayList()
    
    override fun run() {
    }
}
