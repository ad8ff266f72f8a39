/*
 * Holds the ug_task_enable integer read from settings JSON; it defaults to 0 and code outside the
 * class can read it but not assign it.
 */
package com.welbeno.android.business.ug.task.settings

import com.google.gson.annotations.SerializedName

class UgTaskConfig {
    @SerializedName("ug_task_enable")
    var taskEnable:Int = 0
        private set
}
