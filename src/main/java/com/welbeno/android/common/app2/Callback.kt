/*
 * Single-method callback that receives a SyncMessage, which may be null.
 */
package com.welbeno.android.common.app2

interface Callback {

    fun onResult(message: SyncMessage?)
}
