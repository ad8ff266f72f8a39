/*
 * Holds a process-wide list of selection listeners and hands each one a selected index, in the
 * order added.
 */
package com.welbeno.android.business.profile.view

import com.welbeno.android.business.profile.api.SelectionListener

object ProfileEventBus {
    private val listeners = mutableListOf<SelectionListener>()

    fun addListener(listener: SelectionListener) {
        listeners.add(listener)
    }

    fun notifyListeners(index: Int) {
        listeners.forEach {
            it.onSelected(index)
        }
    }
}
