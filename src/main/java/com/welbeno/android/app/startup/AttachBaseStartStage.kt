/*
 * A main-thread LaunchTask named AppAttachBaseStart whose run does nothing. It has no earliest
 * period, Init as its latest period and an empty dependency list.
 */
package com.welbeno.android.app.startup

class AttachBaseStartStage : LaunchTask {
    override var threadName: String? = null
    override val isMainThread: Boolean
        get() = true
    override val earliestPeriod: LaunchPeriod?
        get() = null
    override val latestPeriod: LaunchPeriod
        get() = LaunchPeriod.Init
    override val name: String = "AppAttachBaseStart"
    override fun run() {
    }
    
    override val dependOn: List<String>
        get() = ArrayList<String>()
}
