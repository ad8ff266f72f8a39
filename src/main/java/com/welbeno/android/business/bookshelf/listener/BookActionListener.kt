/*
 * Callbacks for books being added, updated or removed; only onBookUpdated has no default body.
 */
package com.welbeno.android.business.bookshelf.listener

import com.welbeno.android.model.ApiBookInfo

interface BookActionListener {
    fun onBookAdded(bookInfo: ApiBookInfo?){}
    fun onBookUpdated(bookInfo: ApiBookInfo?)
    fun onBookRemoved(bookId: String) {}
    fun onBooksRemoved(bookIds: List<String>) {}
}
