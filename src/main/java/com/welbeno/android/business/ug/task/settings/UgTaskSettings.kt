/*
 * Declares the ug_task_config settings interface; getConfig returns the parsed config, or null
 * when none is stored or parsing fails.
 */
package com.welbeno.android.business.ug.task.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

@Settings(a = "ug_task_config")
interface UgTaskSettings : ISettings {
    fun getConfig(): UgTaskConfig?
}
