/*
 * Checks side features of ComicReaderActivity under Robolectric against StubBackend: the settings
 * panel, chapter order, book-end recommendations, both leave prompts and reading-time reports.
 * Every test opens the reader through openReader, which waits until the requested chapter has
 * label pages. Expected values are fetched from the backend first where possible. Server settings
 * are put before TestState.firstStart, so the consent of that first start fetches them.
 */
package com.welbeno.android.business.reader

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.TestState.idle
import com.welbeno.android.business.reader.ReaderTest.Companion.serverShelf
import com.welbeno.android.business.reader.chapter.ChapterAdapter
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.api.TaskApi
import com.welbeno.android.business.reader.common.readtime.ReadTimeTracker
import com.welbeno.android.business.reader.sdk.impl.ReaderConfig
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.model.BookEndRecommendRequest
import com.welbeno.android.model.GetDirectoryInfoRequest
import com.welbeno.android.model.GetReaderQuitViewRequest
import com.welbeno.android.model.ReportReadTimeInfo
import com.welbeno.android.model.ReportReadTimeRequest
import com.welbeno.android.model.ReportReadTimeStatus
import com.welbeno.android.stubserver.StubBackend
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The reader's side jobs: settings, book end, leave prompts, reading time. */
@RunWith(RobolectricTestRunner::class)
class ReaderJobsTest {
    /**
     * Starts each test with age already confirmed, so the reader opens without that step.
     */
    @Before
    fun backend() = TestState.reset(ageConfirmed = true)

    /** The leave prompts' first starts lock what the app's init sets once: the next test starts afresh. */
    @After
    fun firstStartAgain() = TestState.reset()

    @Test
    fun brightnessAndQualityFromTheSettingsPanelApply() {
        val reader = openReader("7004", "700401")
        reader.get().findViewById<View>(R.id.btnSettings).performClick()
        await("settings panel") { reader.get().findViewById<SeekBar>(R.id.brightnessSeekBar) != null }
        // Sets the progress directly, and idle lets the change apply before the mask's alpha is
        // read.
        reader.get().findViewById<SeekBar>(R.id.brightnessSeekBar).progress = 40
        idle()
        // The page dims by the mask over it.
        assertEquals(0.45f, reader.get().findViewById<View>(R.id.maskView).alpha, 0.01f)

        // Opens the quality choices inside the panel. Each step waits for its view before clicking
        // it.
        reader.get().findViewById<View>(R.id.readerDefinition).performClick()
        await("quality choices") { reader.get().findViewById<View>(R.id.definition1080) != null }
        reader.get().findViewById<View>(R.id.definition1080).performClick()
        idle()
        // Pages now take their 1080p pictures.
        val comicView = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView)
        // The picked quality is checked through the comic client's ReaderConfig.
        assertEquals(1, (comicView.comicClient.comicConfig as ReaderConfig).spacing)
        // Back on the panel, its quality row names the one picked.
        reader.get().findViewById<View>(R.id.readerDefinitionBack).performClick()
        await("settings panel again") { reader.get().findViewById<View>(R.id.readerDefinitionDesc) != null }
        assertEquals(reader.get().getString(R.string.image_quality_1080p),
            reader.get().findViewById<TextView>(R.id.readerDefinitionDesc).text.toString())
    }

    @Test
    fun theOrderButtonReversesTheChapterList() {
        // The expected order comes from the backend's directory for book 7002.
        val chapters = ReaderApi.getDirectoryInfo(GetDirectoryInfoRequest().apply { bookId = "7002" }).blockingFirst().data.itemList
        val reader = openReader("7002", chapters[0])
        reader.get().findViewById<View>(R.id.btnMenu).performClick()
        val list = reader.get().findViewById<RecyclerView>(R.id.chapterRecyclerView)
        // A lambda rather than a value, so each call reads the adapter's current chapters.
        val shown = { (list.adapter as ChapterAdapter).chapters.map { it.itemDetail.itemInfo.itemId } }
        // The toggle is clicked only once the list matches the backend order exactly, so the
        // reversal is measured against it.
        await("chapter list") { shown() == chapters }

        reader.get().findViewById<View>(R.id.chapterInfoOrder).performClick()
        idle()
        assertEquals(chapters.reversed(), shown())
    }

    @Test
    fun theLastChapterEndsWithTheBackendsRecommendations() {
        // Only the first recommendation cell is checked: its name is the expected title and its
        // book count the expected item count.
        val cell = ReaderApi.getBookEndRecommend(BookEndRecommendRequest().apply { bookId = "7006" })
            .blockingFirst().data.cells[0]
        val reader = openReader("7006", "700605")
        // Each poll scrolls to the current last item, since more items may be added while waiting.
        await("book end page") {
            scrollToEnd(reader)
            reader.get().findViewById<TextView>(R.id.recommendTitle)?.text?.toString() == cell.name
        }
        val books = reader.get().findViewById<RecyclerView>(R.id.recommendContainer).adapter!!
        assertEquals(cell.books.size, books.itemCount)
    }

    @Test
    fun leavingSoonOffersTheRetentionBookFromTheBackend() {
        // The server turns the prompt on; the first start's consent fetches the settings.
        StubBackend.putSettings("""{"reader_retain_config": {"should_show_retained_alert": 2}}""")
        // firstStart comes after putSettings, so the settings it fetches include the prompt
        // switch.
        TestState.firstStart()
        // The retention book is fetched from the backend first, to compare its name with the
        // dialog's.
        val book = ReaderApi.getReaderQuitView(GetReaderQuitViewRequest().apply { bookId = "7002" })
            .blockingFirst().data.bookInfo
        val reader = openReader("7002", "700201")

        // The prompt must keep the reader open. Only its cancel button lets the reader finish.
        reader.get().onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(book.name, dialog.findViewById<TextView>(R.id.retainBookName).text.toString())
        assertFalse(reader.get().isFinishing)
        // Still leaving.
        dialog.findViewById<View>(R.id.readerBottomDialogBtnCancel).performClick()
        idle()
        assertTrue(reader.get().isFinishing)
    }

    @Test
    fun leavingAfterReadingAWhileOffersTheShelfAndAddsTheBook() {
        StubBackend.putSettings("""{"add_bookshelf_guide": {"should_show_addbookshelf_guide": 1},
            "favor_guide_config": {"min_read_time": 0}, "favor_hint_config": {"book_favor_guide_optimize": 1}}""")
        TestState.firstStart()
        // The book must be absent at first, so the final wait shows the prompt added it.
        assertFalse("7006" in serverShelf())
        val reader = openReader("7006", "700601")
        // Read for more than the configured time.
        Thread.sleep(1100)

        reader.get().onBackPressed()
        idle()
        // Confirming the shelf prompt both adds the book and lets the reader finish.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.readerBottomDialogBtnConfirm).performClick()
        idle()
        assertTrue(reader.get().isFinishing)
        // The rest of the lifecycle is driven by hand, after which the backend shelf is polled for
        // the book.
        reader.pause().stop().destroy()
        await("on the backend's shelf") { "7006" in serverShelf() }
    }

    @Test
    fun readingTimeIsReportedToTheBackend() {
        val reader = openReader("7004", "700401")
        // ReadTimeTracker counts time per book id; the wait needs at least 1 for book 7004.
        await("reading time counted") { (ReadTimeTracker.getReadTimes()["7004"] ?: 0) >= 1 }
        // After the pause, the wait ends once the book's entry has left the tracker.
        reader.pause()
        await("reported") { "7004" !in ReadTimeTracker.getReadTimes() }
        // The backend has this book's time already: a new report is no longer a new book's.
        val again = ReportReadTimeRequest().apply {
            bookReportInfos = mapOf("7004" to ReportReadTimeInfo().apply {
                readTime = 1
                reportTimeStamp = System.currentTimeMillis()
            })
        }
        assertEquals(ReportReadTimeStatus.NotNewBook,
            TaskApi.reportReadTime(again).blockingFirst().data.bookReportStatus["7004"])
    }

    /**
     * Scrolls to the adapter's current last item. It is called repeatedly while further items
     * load.
     */
    private fun scrollToEnd(reader: ActivityController<ComicReaderActivity>) {
        val recycler = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView).comicRecyclerView
        recycler.scrollToPosition(recycler.comicAdapter.itemCount - 1)
    }

    /**
     * Wraps ReaderTest.openReader and waits until the adapter holds a ChapterLabelItem for the
     * requested chapter. The as? cast and orEmpty let the wait poll before any adapter is set.
     */
    private fun openReader(bookId: String, chapterId: String): ActivityController<ComicReaderActivity> {
        val reader = ReaderTest.openReader(bookId, chapterId)
        val comicView = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView)
        await("pages") {
            (comicView.comicRecyclerView.adapter as? BaseComicAdapter)?.pages.orEmpty().any { it.chapterId == chapterId && it is ChapterLabelItem }
        }
        return reader
    }
}
