/*
 * Callbacks for a selected book id and a changed selection count; only onCountChanged must be
 * implemented.
 */
package com.welbeno.android.business.bookshelf.listener

interface BookSelectionListener {
    fun onBookSelected(bookId: String) {}
    fun onCountChanged(count: Int)
}
