/*
 * Receives a confirmed integer id together with a no-argument exit callback.
 */
package com.dorteria.android.common.view

interface SelectionCallback {
    fun onConfirm(id: Int, exitCallback: ()->Unit)
}
