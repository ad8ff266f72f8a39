/*
 * Deferred startup step; its block returns true when its duration should be recorded.
 */
package com.welbeno.android.app

internal data class Job(
    val type: ProcessType?,
    val name: String?,
    val block: (() -> Boolean)?
)
