/*
 * Contract for a startup task: its name, thread choice, allowed period window and prerequisite
 * names.
 */
package com.welbeno.android.app.startup

interface LaunchTask : Runnable {
    val name: String
    val isMainThread: Boolean
    val earliestPeriod: LaunchPeriod?
    val latestPeriod: LaunchPeriod
    var threadName: String?
    val dependOn: List<String>
}
