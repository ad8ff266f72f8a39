/*
 * Two bookshelf states, normal and edit, each carrying an integer value.
 */
package com.welbeno.android.business.bookshelf.mode

enum class BookshelfMode(val value: Int) {
    /**
     * 非编辑
     */
    Normal(1),

    /**
     * 编辑模式
     */
    Edit(2)
}
