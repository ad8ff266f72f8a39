/*
 * Launch task with fixed traits: it runs on the main thread, has no earliest period, has latest
 * period Init, has no dependencies, and its run does nothing; only its name and threadName vary
 * per instance.
 */
package com.welbeno.android.app.startup

open class SimpleTask(
    final override val name: String
) : LaunchTask {
    private var processName: String? = null

    final override val isMainThread: Boolean
        get() = true

    final override val earliestPeriod: LaunchPeriod?
        get() = null

    final override val latestPeriod: LaunchPeriod
        get() = LaunchPeriod.Init

    final override val dependOn: List<String>
        get() = mutableListOf()

    override var threadName: String?
        get() = processName
        set(value) {
            processName = value
        }

    final override fun run() {

    }
}
