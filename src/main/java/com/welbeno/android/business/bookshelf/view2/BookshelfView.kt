/*
 * Contract for a bookshelf screen: it adds, removes and rebinds books, tracks checked and selected
 * state, marks updates, switches tabs, and takes edit and tab-change listeners.
 */
package com.welbeno.android.business.bookshelf.view2

import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.model.ApiBookInfo

interface BookshelfView {
    fun bindBook(apiBookInfo: ApiBookInfo?)
    fun addBook(apiBookInfo: ApiBookInfo)
    fun deleteBook(apiBookInfo: ApiBookInfo)
    fun isBookChecked(bookId: String, isUpdate: Boolean): Boolean
    fun deleteBooks(ids: List<String>)
    fun removeBooks(ids: List<String>)
    fun removeEditListener(listener: BookUpdateListener)
    fun removeBookById(id: String)
    fun markBookUpdated(bookId: String, lastChapterPublishTime: Long, lastUpdate: Boolean)
    fun reload()
    fun showBookDetail(apiBookInfo: ApiBookInfo?)
    fun updateBookTime(bookId: String, bookTime: Long, showUpdatePoint: Boolean)
    fun selectTab(id: String)
    fun setBookSelected(book: ApiBookInfo, selected: Boolean)
    fun runAfterLoad(action: (() -> Unit)?)
    fun setEditListener(listener: BookUpdateListener)
    /**
     * Tab changes are reported as the tab id string, the same type selectTab takes.
     */
    fun setTabChangeListener(listener: (String) -> Unit)
}
