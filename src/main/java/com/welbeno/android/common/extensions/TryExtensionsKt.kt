/*
 * Runs a block, catches any Throwable and passes it to the optional onError.
 */
package com.welbeno.android.common.extensions

fun runSafely(onError: ((Throwable) -> Unit)? = null, normalLogic: () -> Unit) {
    try {
        normalLogic()
    } catch (t: Throwable) {
        onError?.invoke(t)
    }
}
