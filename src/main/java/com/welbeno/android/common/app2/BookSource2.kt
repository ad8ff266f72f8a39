/*
 * Describes a book by id and screen type; openBook does nothing unless overridden.
 */
package com.welbeno.android.common.app2

interface BookSource2 {
    fun getReaderType(): ScreenType
    fun getBookId(): String
    fun openBook(bookId: String, extra: String?) {}
}
