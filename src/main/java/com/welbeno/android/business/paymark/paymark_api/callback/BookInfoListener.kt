/*
 * Receives a book id with its loaded info, possibly null.
 */
package com.welbeno.android.business.paymark.paymark_api.callback

import com.welbeno.android.model.ApiBookInfo

/**
 * 书籍信息监听
 */
interface BookInfoListener {
    fun onBookInfoLoaded(bookId: String, bookInfo: ApiBookInfo?)
}
