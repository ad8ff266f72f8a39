package com.bytedance.ies.popviewmanager

/**
 * Defines the display condition for a pop-view task.
 */
interface Conditional {

    /**
     * Decides whether the task will be displayed.
     *
     * @param host The activity that this task would be displayed in.
     */
    fun isMet(host: PopViewHost): Boolean
}
