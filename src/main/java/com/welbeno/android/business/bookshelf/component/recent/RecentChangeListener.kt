/*
 * Callback with a single no-argument notification that something changed.
 */
package com.welbeno.android.business.bookshelf.component.recent

interface RecentChangeListener {
    fun onChanged()
}
