/*
 * Answers whether the task feature is on, computing the value once on first use and returning that
 * cached result afterwards.
 */
package com.welbeno.android.business.ug.task.settings

object UgTaskEnabled {
    private val enabledLazy = lazy(UgTaskEnabledInitializer)

    fun isEnabled(): Boolean {
        return enabledLazy.value
    }
}
