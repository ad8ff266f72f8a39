/*
 * Exposes BookInfoRepository through the PayMarkCallbackRegistry interface: listener registration
 * passes straight to the repository, and each reported event starts a book-info fetch whose result
 * reaches the registered listeners.
 */
package com.welbeno.android.business.paymark.impl.lock_status

import com.welbeno.android.business.paymark.paymark_api.callback.BookInfoListener
import com.welbeno.android.business.paymark.paymark_api.callback.PayMarkCallbackRegistry

class BookInfoProvider : PayMarkCallbackRegistry {
        override fun addListener(listener: BookInfoListener) {
                BookInfoRepository.addListener(listener)
        }

        override fun removeListener(listener: BookInfoListener) {
                BookInfoRepository.removeListener(listener)
        }

        /**
         * Only the book id shapes the request; the event type and chapter id are handed on to
         * fetchBookInfo as they are.
         */
        override fun reportEvent(eventType: Int, bookId: String, chapterId: String) {
                BookInfoRepository.fetchBookInfo(eventType,bookId, chapterId)
        }
}
