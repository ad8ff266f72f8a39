package com.welbeno.android.business.reader

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.router.Router
import com.welbeno.android.TestState
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.TestState.await
import com.welbeno.android.TestState.idle
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.api.TradeApi
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.LoginService
import com.welbeno.android.business.login.service.LoginServiceImpl
import com.welbeno.android.business.reader.common.comment.ChapterCommentStore
import my.maya.android.sdk.service_seek.ServiceLocator
import com.welbeno.android.model.GetUserWalletInfoRequest
import org.robolectric.RuntimeEnvironment
import com.welbeno.android.business.reader.n.ReaderLoadTracker
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.model.GetBookshelfRequest
import com.welbeno.android.model.GetDirectoryInfoRequest
import com.welbeno.android.model.GetUserReadHistoryRequest
import com.alvabex.lib.track.EventSender
import com.alvabex.lib.track.TrackHub
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import kotlin.math.roundToInt

/**
 * The comic reader against the stand-in backend, opened through the //reader route as the detail
 * and trial read screens open it. Its windows are drawn (native graphics), as a screen draws them,
 * which is when the page images are requested.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {
    @Before
    fun backend() = TestState.reset(ageConfirmed = true)

    /**
     * The key-value store outlives a test's application here (as it outlives a process on a
     * device): the relaunch test's passed age confirmation is taken back, so the next test starts
     * as a first start again.
     */
    @After
    fun firstStartAgain() = TestState.reset()

    @Test
    fun aChapterShowsItsPagesTheNextFollowsAndTheProgressIsKept() {
        val directory = ReaderApi.getDirectoryInfo(GetDirectoryInfoRequest().apply { bookId = "7002" }).blockingFirst().data
        val first = directory.itemList[0]
        val second = directory.itemList[1]

        val reader = openReader("7002", first)
        val comicView = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView)
        await("first chapter's pages") { pagesOf(comicView, first).isNotEmpty() }
        assertEquals(directory.itemData.itemContents.getValue(first).content.imageInfos.size, pagesOf(comicView, first).size)
        // The page images are the backend's.
        val urls = directory.itemData.itemContents.getValue(first).content.imageInfos.flatMap { it.pictureUrl.values }.toSet()
        assertTrue(pagesOf(comicView, first).all { page -> (page as ChapterLabelItem).labels.values.all { it in urls } })
        // Their images are fetched and decoded, each page laid out at its own shape: as wide as
        // the screen, as high as its image's ratio makes that.
        val image = directory.itemData.itemContents.getValue(first).content.imageInfos[0]
        await("a page's image decoded") { pageImages(reader.get().window.decorView).any { it.hierarchy.hasImage() } }
        pageImages(reader.get().window.decorView).forEach {
            assertEquals((it.width * image.height / image.width.toFloat()).roundToInt(), it.height)
        }

        // Reading on to the end of the chapter brings the next one.
        val recycler = comicView.comicRecyclerView
        await("next chapter's pages") {
            recycler.scrollToPosition(recycler.comicAdapter!!.itemCount - 1)
            pagesOf(comicView, second).isNotEmpty()
        }

        // Leaving the reader keeps the progress: reported to the backend's read history.
        reader.pause().stop()
        await("reported as read") {
            BookshelfApi.getUserReadHistory(GetUserReadHistoryRequest()).blockingFirst().data.readHistories
                .any { it.bookInfo.id == "7002" }
        }
    }

    @Test
    fun addingTheBookToTheShelfInTheReaderPutsItOnTheBackendsShelf() {
        assertFalse("7001" in serverShelf())
        val first = ReaderApi.getDirectoryInfo(GetDirectoryInfoRequest().apply { bookId = "7001" }).blockingFirst().data.itemList[0]
        val reader = openReader("7001", first)
        val comicView = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView)
        await("pages") { pagesOf(comicView, first).isNotEmpty() }

        val favor = reader.get().findViewById<View>(R.id.readerFavorButton)
        favor.performClick()
        // The button goes once the book is marked on the shelf.
        await("marked on the shelf") { favor.visibility != View.VISIBLE }
        // Leaving the reader syncs the shelf change.
        reader.pause().stop().destroy()
        await("on the backend's shelf") { "7001" in serverShelf() }
    }

    @Test
    fun aClosedReadersCommentStoreIsNoLongerHeldByTheLoginService() {
        val login = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        val listeners = LoginServiceImpl::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(login) as Iterable<*>
        val stores = { listeners.count { it!!.javaClass.enclosingClass == ChapterCommentStore::class.java } }
        val before = stores()
        val reader = openReader("7002", "700201")
        assertEquals(before + 1, stores())
        reader.pause().stop().destroy()
        assertEquals(before, stores())
    }

    @Test
    fun aLockedChapterShowsOnlyItsFreePagesAndStaysLocked() {
        val directory = ReaderApi.getDirectoryInfo(GetDirectoryInfoRequest().apply { bookId = "7003" }).blockingFirst().data
        val locked = directory.itemList.first { id ->
            PayMarkHelper.isChapterUnlocked(directory.itemData.itemContents.getValue(id).itemInfo) == false
        }
        val content = directory.itemData.itemContents.getValue(locked)
        val balance = TradeApi.getUserWalletInfo(GetUserWalletInfoRequest()).blockingFirst().data.balance

        val reader = openReader("7003", locked)
        val comicView = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView)
        await("locked chapter's pages") { pagesOf(comicView, locked).isNotEmpty() }
        // The backend sends a locked chapter cut to its free pictures: only those show, with no
        // neighbouring chapters.
        assertTrue(content.isContentTruncated)
        assertEquals(content.content.imageInfos.size, pagesOf(comicView, locked).size)
        assertTrue((comicView.comicRecyclerView.adapter as BaseComicAdapter).pages.all { it.chapterId == locked })
        // Nothing was bought.
        assertEquals(balance, TradeApi.getUserWalletInfo(GetUserWalletInfoRequest()).blockingFirst().data.balance)
    }

    @Test
    fun aRelaunchResumesTheLastBookRead() {
        // A first start: its consent starts the settings fetch, which asks for the cold-launch resume.
        TestState.firstStart()
        val reader = openReader("7002", "700202")
        val comicView = reader.get().findViewById<ComicViewLayout>(R.id.readerComicView)
        await("pages") { pagesOf(comicView, "700202").isNotEmpty() }
        reader.pause().stop()

        // The app is opened again.
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup()
        var next: Intent? = null
        await("the reader reopens") {
            // The reader route is opened from the application context.
            next = next ?: shadowOf(app).nextStartedActivity
            next?.component?.className == ComicReaderActivity::class.java.name
        }
        assertEquals("7002", next!!.getStringExtra("book_id"))
        assertEquals("700202", next!!.getStringExtra("chapter_id"))
    }

    @Test
    fun aPageImageThatFailsToLoadIsReportedAsFailed() {
        val results = mutableListOf<Int>()
        TrackHub.init(RuntimeEnvironment.getApplication(), object : EventSender {
            override fun send(name: String, `object`: JSONObject?) {
                if (name == "pic_load_status") results.add(`object`!!.getInt("pic_load_result"))
            }
        })
        try {
            val tracker = ReaderLoadTracker()
            tracker.recordPicLoad("700201", true, "720p", 120, 150, "png")
            tracker.recordPicLoad("700201", false, "720p", 300, 0, "png")
            // Each load is reported with its result, the failed one as well.
            assertEquals(listOf(1, 0), results)
        } finally {
            TrackHub::class.java.getDeclaredField("sender").apply { isAccessible = true }.set(TrackHub, null)
        }
    }

    /** Shared with the other reader tests (ReaderJobsTest, ChapterUnlockTest). */
    companion object {
        fun serverShelf(): List<String> =
            BookshelfApi.getBookshelf(GetBookshelfRequest()).blockingFirst().data.bookShelfInfos.map { it.bookInfo.id }

        fun openReader(bookId: String, chapterId: String): ActivityController<ComicReaderActivity> {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            Router.buildRoute(host, "//reader")
                .withParam("book_id", bookId)
                .withParam("chapter_id", chapterId)
                .open()
            val intent: Intent = shadowOf(host).nextStartedActivity
            assertEquals(ComicReaderActivity::class.java.name, intent.component!!.className)
            val controller = Robolectric.buildActivity(ComicReaderActivity::class.java, intent).setup()
            controller.windowFocusChanged(true)
            return controller
        }
    }

    private fun pageImages(view: View): List<ComicAsyncImageView> =
        views(view, R.id.comicImageView).filter { it.isShown }.filterIsInstance<ComicAsyncImageView>()

    private fun pagesOf(view: ComicViewLayout, chapterId: String): List<PageData> =
        (view.comicRecyclerView.adapter as? BaseComicAdapter)?.pages.orEmpty().filter { it.chapterId == chapterId && it is ChapterLabelItem }
}
