/*
 * A single shared function object that produces the log text saying the task has ended.
 */
package com.bytedance.ies.popviewmanager

internal object TaskEndLog : () -> String {
    override fun invoke() = "PopViewManagerTask ends."
}
