/*
 * Turns an Option record and a lambda into a LaunchTask. Every scheduling property is read
 * straight from the Option, and run wraps the lambda in start and end debug logs.
 */
package com.welbeno.android.app.startup

import com.bytedance.common.utility.Logger

class ConfigurableLaunchTask(
    private val option: Option,
    private val toRun: () -> Unit
) : LaunchTask {
    
    override val name: String
        get() = option.id
    
    override val isMainThread: Boolean
        get() = option.inMainThread
    
    override val earliestPeriod: LaunchPeriod?
        get() = option.earliestPeriod
    
    override val latestPeriod: LaunchPeriod
        get() = option.latestPeriod
    
    /**
     * Not taken from Option; it stays null unless something assigns it.
     */
    override var threadName: String? = null
    
    override val dependOn: List<String>
        get() = option.dependOn ?: ArrayList()
    
    override fun run() {
        Logger.d("LaunchTask", "$name  start")
        toRun()
        Logger.d("LaunchTask", "$name  end")
    }
    
    data class Option(
        val id: String,
        val inMainThread: Boolean,
        val earliestPeriod: LaunchPeriod?,
        val latestPeriod: LaunchPeriod,
        val dependOn: List<String>? = null
    )
}
