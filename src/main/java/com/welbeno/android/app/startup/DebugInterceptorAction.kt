/*
 * Singleton startup step whose execute call has no effect.
 */
package com.welbeno.android.app.startup

internal object DebugInterceptorAction {
    fun execute() {
    }
}
