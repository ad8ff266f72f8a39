/*
 * Holds one book's title, cover, author and optional book info, with a preload status that starts
 * at -1.
 */
package com.welbeno.android.business.model

import com.welbeno.android.model.ApiBookInfo

class ComicBookDetail {
    var bookId: String = ""
    var bookTitle: String = ""
    var bookCover: String = ""
    var bookAuthor: String = ""
    var preloadStatus: Int = -1
    var bookInfo: ApiBookInfo? = null
}
