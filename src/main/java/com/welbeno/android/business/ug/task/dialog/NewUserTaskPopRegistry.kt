package com.welbeno.android.business.ug.task.dialog

import com.bytedance.ies.popviewmanager.Trigger
import com.bytedance.ies.popviewmanager.ad
import com.bytedance.ies.popviewmanager.b_2
import com.bytedance.ies.popviewmanager.d
import com.bytedance.ies.popviewmanager.w
import com.welbeno.android.common.popup.trigger.RemindTrigger
import kotlin.jvm.JvmStatic

/**
 * Registers NewUserTaskPopTask under RemindTrigger; each d() call builds a new task.
 */
object NewUserTaskPopRegistry : w {

    override fun a(): String = "NewUserTaskDialogRegistry"

    override fun c(): Int = 10000

    override fun d(): b_2 = NewUserTaskPopTask()

    override fun b(): Trigger = RemindTrigger

    override fun e(): d = ad

    /**
     * Gives Java callers the singleton.
     */
    @JvmStatic
    fun getInstance(): NewUserTaskPopRegistry = this
}
