/*
 * Supplies the lazy initializer for UgTaskEnabled: the feature is enabled only when the config's
 * taskEnable equals 1.
 */
package com.welbeno.android.business.ug.task.settings

import com.bytedance.news.common.settings.e

object UgTaskEnabledInitializer : () -> Boolean {

    override fun invoke(): Boolean {
        return computeEnabled()
    }

    fun computeEnabled(): Boolean {
        // A null config gives false through the safe call, and so does any value other than 1,
        // such as 0 or 2.
        return e.a(UgTaskSettings::class.java).getConfig()?.taskEnable == 1
    }
}
