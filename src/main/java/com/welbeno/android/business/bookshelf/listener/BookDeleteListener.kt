/*
 * Callback that receives the id of a book that was deleted.
 */
package com.welbeno.android.business.bookshelf.listener

interface BookDeleteListener {
    fun onBookDeleted(bookId: String)
}
