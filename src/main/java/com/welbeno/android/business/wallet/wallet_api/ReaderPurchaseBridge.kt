/*
 * Host-side hooks used by a chapter mask: coin balance lookups by item id, chapter purchase with a
 * completion callback, unlock checks and event tracking.
 */
package com.welbeno.android.business.wallet.wallet_api

interface ReaderPurchaseBridge {

    /**
     * The wrapper passes this result on to ReaderPurchaseMaskService.shouldShowMask.
     */
    fun getCoinBalance(itemId: String): Int

    fun purchaseChapter(bookId: String, chapterId: String, callback: ReaderPurchaseCallback)

    fun isChapterUnlocked(chapterId: String): Boolean

    fun trackEvent(eventName: String)

    fun trackEventWithValue(eventName: String, value: String)

}
