/*
 * Start-up step named AppOnCreateComplete; all behaviour comes from SimpleTask.
 */
package com.welbeno.android.app.startup

class OnCreateCompleteStage : SimpleTask("AppOnCreateComplete") {
}
