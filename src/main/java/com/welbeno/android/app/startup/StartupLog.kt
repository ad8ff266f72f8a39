/*
 * Writes startup scheduling messages to the Android error log under one fixed tag; main-thread
 * fetch messages are skipped at 10 ms or less, and logTaskBegin logs nothing.
 */
package com.welbeno.android.app.startup

import android.util.Log

fun logMainThreadTaskFound(id: String) {
    logMessage("found mainThreadCompleteTask: $id! , quit now")
}

fun logMainThreadFetch(cost: Long, name: String?) {
    if (cost <= 10) return
    logMessage("mainThread fetch task: ${name ?: "null"} cost $cost ms")
}

fun logTaskExecution(taskId: String, parent: String?, startTime: Long) {
    val cost = System.currentTimeMillis() - startTime
    val thread = Thread.currentThread()
    logMessage("(parent: $parent , ${thread.name}) exec task: $taskId cost $cost ms")
}

fun logTaskBegin(taskId: String) {
}

fun logMessage(msg: String) {
    Log.e("speed_up_rocket", msg)
}
