/*
 * A mutable favor state for one book, kept per book id by FavorStateManager and read by sync
 * requests.
 */
package com.welbeno.android.business.bookshelf.favor

class FavorStateInfo {
    var bookId: String = ""
    var timestamp: Long = 0
    var inBookshelf: Boolean = false
    var favored: Boolean = false
    var dirty: Boolean = false
    var pending: Boolean = false
}
