/*
 * Shows a choice dialog of a given type bound to a LifecycleOwner, reporting a String through
 * either of two callbacks.
 */
package com.welbeno.android.common.app2

import androidx.lifecycle.LifecycleOwner

interface DialogLauncher {
    fun showDialog(
        type: Int,
        choices: Array<String>,
        defaultIndex: Long?,
        owner: LifecycleOwner,
        onPositive: (String) -> Unit,
        onExtra: (String) -> Unit
    )
}
