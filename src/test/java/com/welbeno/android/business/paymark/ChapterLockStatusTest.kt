/*
 * Checks, under Robolectric, how PayMarkHelper.chapterStatus rates chapters of books 7003 and 7002
 * fetched from StubBackend, before and after a free unlock. The test looks up both services in
 * ServiceLocator by key string. A listener captures the ApiBookInfo the lock-status service loads.
 * Each status check pairs that book with item infos fetched by chapters. After the unlock, the
 * test waits for a different book object, because the first one still describes the state before
 * unlocking.
 */
package com.welbeno.android.business.paymark

import com.welbeno.android.TestState.await
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.paymark.paymark_api.callback.BookInfoListener
import com.welbeno.android.business.paymark.paymark_api.callback.PayMarkCallbackRegistry
import com.welbeno.android.business.paymark.paymark_api.unlock.FreeUnlockChapterConfig
import com.welbeno.android.business.paymark.paymark_api.unlock.FreeUnlockChapterListener
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.MGetItemDetailRequest
import com.welbeno.android.stubserver.StubBackend
import my.maya.android.sdk.service_seek.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lock marks through the pay-mark service keys against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ChapterLockStatusTest {

    /**
     * Fetches item details for the given chapter ids in one blocking call, keyed by id, and keeps
     * only each chapter's ApiItemInfo. An id the backend does not return is absent, so looking it
     * up gives null.
     */
    private fun chapters(bookId: String, vararg ids: String): Map<String, ApiItemInfo> =
        ReaderApi.getItemDetails(MGetItemDetailRequest().apply { this.bookId = bookId; itemIds = ids.toList() })
            .blockingFirst().data.itemDetails.mapValues { it.value.itemInfo }

    @Test
    fun chapterLockStatusFollowsItsPayInfo() {
        // The backend is started before its state is reset, so every later request meets a running
        // backend with fresh data.
        StubBackend.start()
        StubBackend.reset()
        val lockStatus = ServiceLocator.getService("Lcom/welbeno/android/business/paymark/paymark_api/lock_status/ILockStatusService;", PayMarkCallbackRegistry::class.java)
        val freeUnlock = ServiceLocator.getService("Lcom/welbeno/android/business/paymark/paymark_api/free_unlock/FreeUnlockChapterService;", FreeUnlockChapterListener::class.java)
        var book: ApiBookInfo? = null
        // The book info reaches the test only through this listener, so it is registered before
        // reportEvent triggers loading.
        lockStatus.addListener(object : BookInfoListener {
            override fun onBookInfoLoaded(bookId: String, bookInfo: ApiBookInfo?) {
                book = bookInfo
            }
        })

        // Asks for the pay info of book 7003 at chapter 700303. The await below polls until the
        // listener has stored a non-null book.
        lockStatus.reportEvent(0, "7003", "700303")
        await("the book's pay info") { book != null }
        var waitFree = chapters("7003", "700301", "700303", "700304")
        // Chapter 700301 rates 0, while 700303 rates freeUnlockStatus. A null book paired with a
        // chapter of book 7002 still yields unlockRequiredStatus.
        assertEquals(0, PayMarkHelper.chapterStatus(book, waitFree["700301"]))
        assertEquals(PayMarkHelper.freeUnlockStatus, PayMarkHelper.chapterStatus(book, waitFree["700303"]))
        assertEquals(PayMarkHelper.unlockRequiredStatus, PayMarkHelper.chapterStatus(null, chapters("7002", "700203")["700203"]))

        // Unlocking one wait-free chapter starts the wait for the next one.
        val before = book
        // The success callback alone is not enough to wait on, because the listener may not yet
        // have delivered the refreshed book. That is why the wait also compares identity with
        // before.
        var unlocked = false
        freeUnlock.onFreeUnlockChapter(FreeUnlockChapterConfig(0, "7003", "700303").apply { successCallback = { unlocked = true } })
        await("the chapter unlocked") { unlocked && book !== before }
        waitFree = chapters("7003", "700303", "700304")
        // Read from the refreshed book and freshly fetched item infos, 700303 now rates 2 and the
        // following chapter 700304 rates lockedStatus.
        assertEquals(2, PayMarkHelper.chapterStatus(book, waitFree["700303"]))
        assertEquals(PayMarkHelper.lockedStatus, PayMarkHelper.chapterStatus(book, waitFree["700304"]))
    }
}
