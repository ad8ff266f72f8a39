/*
 * Callback reporting a synced book's id, its update time and two flags.
 */
package com.welbeno.android.business.bookshelf.listener

interface BookUpdateListener {
    fun onBookSynced(bookId: String, updateTime: Long, isNew: Boolean,isAdd: Boolean)
}
