/*
 * Writes one record through each of four database services, fetched from ServiceLocator by their
 * interface keys, then closes the shared DorteriaDataBase instance and reads every record back.
 * Both the writes and the reads run inside off, which moves the block onto an RxJava io thread and
 * makes the test thread wait for it. After closing, the reads must go through a reopened database,
 * so what they return is what was written to the file. The favour, history and read-info records
 * are saved and queried under one shared set of three keys.
 */
package com.welbeno.android.business.database

import com.welbeno.android.TestState
import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.model.ComicBookDetail
import com.welbeno.android.business.model.ComicChapterState
import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.business.repository.ComicBookDao
import com.welbeno.android.business.repository.ComicBookStore
import com.welbeno.android.business.repository.ComicChapterContentSource
import com.welbeno.android.business.repository.ComicReadInfoDao
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ChapterContent
import com.welbeno.android.model.ImageInfo
import com.welbeno.android.model.ItemContent
import com.welbeno.android.model.Resolution
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** comic.db through the db service keys: what is written is read back after the database is reopened. */
@RunWith(RobolectricTestRunner::class)
class ComicDatabaseTest {

    /**
     * Wraps the block in Single.fromCallable, subscribes on Schedulers.io() and waits with
     * blockingGet, so database work runs off the test thread. An exception or a failed assertion
     * inside the block surfaces in the test. T is non-null because a Single cannot carry null.
     */
    private fun <T : Any> off(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    private fun book(id: String, name: String) = ApiBookInfo().apply { this.id = id; this.name = name }

    @Test
    fun favorHistoryReadProgressAndChapterContentSurviveReopening() {
        val favor = ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4FavorDbService;", ComicBookDao::class.java)
        val history = ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;", ComicBookStore::class.java)
        val readInfo = ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IReadInfoDbService;", ComicReadInfoDao::class.java)
        val contents = ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IComicChapterItemContentDbService;", ComicChapterContentSource::class.java)
        // Seconds since the epoch, seven days ahead (7 × 24 × 3600 = 604800 s). Its only
        // appearance in the input is the x-expires parameter of the picture URL, and the last
        // assertion expects it back as the cached content's expireTime.
        val expires = System.currentTimeMillis() / 1000 + 7 * 24 * 3600
        val page = ItemContent().apply {
            content = ChapterContent().apply {
                imageInfos = listOf(ImageInfo().apply { pictureUrl = mapOf(Resolution.P720 to "http://127.0.0.1/image/700101/1.png?x-expires=$expires") })
            }
        }

        off {
            favor.saveChapter(ComicChapterState().apply {
                bookId = "7001"; chapterId = "42"; chapterTitle = "US"; sourceId = "en"; bookInfo = book("7001", "Moonlit Harbor")
            })
            history.saveBookDetails(listOf(ComicBookDetail().apply {
                bookId = "7002"; bookTitle = "42"; bookCover = "US"; bookAuthor = "en"; bookInfo = book("7002", "Iron Courier")
            }), "42", "US", "en")
            // The progress is saved under the same ("42", "7001") pair that queryReadInfo is given
            // below.
            readInfo.saveReadInfo(ComicReadInfo("42", "7001").apply { chapterId = "700102"; chapterCount = 3; readChapterIds = listOf("700101", "700102") })
            // saveContents returns a Completable; blockingAwait makes the write finish inside the
            // block, before the database is closed.
            contents.saveContents("7001", mapOf("700101" to page)).blockingAwait()
        }
        // Closing the singleton means every read in the next block goes through a freshly opened
        // database.
        DorteriaDataBase.getInstance().close()

        off {
            assertEquals(listOf("Moonlit Harbor"), favor.queryChapters("42", "US", "en").map { it.bookInfo?.name })
            // A single favoured chapter was saved under these keys, so the count is 1.
            assertEquals(1, favor.countChapters("42", "US", "en"))
            assertEquals(listOf("Iron Courier"), history.queryBookDetails("42", "US", "en").map { it.bookInfo?.name })
            val progress = readInfo.queryReadInfo("42", "7001")
            assertEquals("700102", progress.chapterId)
            assertEquals(3, progress.chapterCount)
            assertEquals(listOf("700101", "700102"), progress.readChapterIds)
            // Two chapter ids are requested but only 700101 was stored, and the result lists just
            // that one.
            val cached = contents.fetchContents("7001", listOf("700101", "700102")).blockingGet()
            assertEquals(listOf("700101"), cached.map { it.chapterId })
            assertEquals(expires, cached[0].expireTime)
        }
    }

    /** The closed database is not left to later tests. */
    @After
    fun reopened() = TestState.reset()
}
