package com.bytedance.ies.popviewmanager

/**
 * Defines the interception condition for a pop-view task. Different from [Conditional].
 */
interface Interceptable {

    /**
     * Decides whether the task may be shown.
     *
     * @param host The activity that this task would be displayed in.
     */
    fun canShow(host: PopViewHost): Boolean
}
