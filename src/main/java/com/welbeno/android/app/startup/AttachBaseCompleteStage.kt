/*
 * Start-up step named AppAttachBaseComplete; all behaviour comes from SimpleTask.
 */
package com.welbeno.android.app.startup

class AttachBaseCompleteStage : SimpleTask("AppAttachBaseComplete") {
}
