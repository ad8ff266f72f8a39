/*
 * Startup step that initializes settings, passing true to the settings initializer.
 */
package com.welbeno.android.app.startup

import com.welbeno.android.common.settings.init.SettingsInitializer

internal object SettingsInitAction {
    fun execute() {
        SettingsInitializer.initSettings(true)
    }
}
