/*
 * Builds a DynamicPopViewTask and returns it as its AsyncPopViewTask base.
 */
package com.bytedance.ies.popviewmanager

object PopViewTaskFactory {
    fun createTask(dynamicPopView: DynamicPopView): AsyncPopViewTask {
        return DynamicPopViewTask(dynamicPopView)
    }
}
