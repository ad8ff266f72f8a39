/*
 * Process-wide fan-out of bookshelf book changes. Callers register by adding to the mutable list
 * that getListeners returns, and each notify method calls the matching callback on every
 * registered listener synchronously, in list order. With no listeners it does nothing.
 */
package com.welbeno.android.business.bookshelf.component

import com.welbeno.android.business.bookshelf.listener.BookActionListener
import com.welbeno.android.model.ApiBookInfo

/**
 * 书架事件分发器
 */
object BookshelfEventDispatcher {
    // 事件监听列表
    private val listeners = mutableListOf<BookActionListener>()
    /**
     * 获取事件监听列表
     */
    fun getListeners() = listeners

    /**
     * 通知书本已添加
     */
    fun notifyBookAdded(bookInfo: ApiBookInfo) {
        listeners.forEach {
            it.onBookAdded(bookInfo)
        }
    }

    /**
     * 通知书本发生变化
     */
    fun notifyBookUpdated(bookInfo: ApiBookInfo) {
        listeners.forEach {
            it.onBookUpdated(bookInfo)
        }
    }

    /**
     * 通知书本已删除
     */
    fun notifyBookDeleted(bookId: String) {
        listeners.forEach {
            it.onBookRemoved(bookId)
        }
    }

    /**
     * 通知多本书已被删除
     */
    fun notifyBooksDeleted(bookIds: List<String>) {
        listeners.forEach {
            it.onBooksRemoved(bookIds)
        }
    }
}
