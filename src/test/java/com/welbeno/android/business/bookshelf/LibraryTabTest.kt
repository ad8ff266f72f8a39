package com.welbeno.android.business.bookshelf

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.Screen
import com.welbeno.android.TestState
import com.welbeno.android.business.reader.ReaderTest.Companion.serverShelf
import com.welbeno.android.business.feed.FeedTestSupport.shownText
import com.welbeno.android.Touch.tap
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.TestState.await
import com.welbeno.android.TestState.idle
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.bookshelf.component.BookShelfFragment
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.homepage.HomePagerAdapter
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.model.GetBookInfoRequest
import com.welbeno.android.model.HistoryInfo
import com.welbeno.android.model.ReportUserReadHistoryRequest
import com.bytedance.router.Router
import my.maya.android.sdk.service_seek.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The Library tab of the home page (opened by the //homepage route, as the splash opens it) against
 * the stand-in backend: a book favoured through the bookshelf service
 * (as the detail and reader screens do) shows on the favourites channel from the server's list and
 * is removed from the server and the screen in edit mode (the delete bar at the bottom, Cancel in
 * the title row); the history channel, a tap on its tab away, lists what the server reports as read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryTabTest {
    private val shelf get() = ServiceLocator.getService("Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;", BookshelfView::class.java)
    private lateinit var home: HomePageActivity

    @Before
    fun backend() {
        TestState.reset()
    }

    @Test
    fun favouritesComeFromTheServerAndLeaveItInEditMode() {
        // The detail screen's favour button, then leaving the screen, which syncs the change.
        val book = BookshelfApi.getBookInfo(GetBookInfoRequest().apply { bookIds = listOf("7002") })
            .blockingFirst().data.bookInfos[0]
        var added = false
        shelf.runAfterLoad {
            shelf.bindBook(book)
            shelf.updateBookTime(book.id, System.currentTimeMillis(), true)
            added = true
        }
        await("added within the limit") { added }
        shelf.selectTab(book.id)
        await("on the server's shelf") { "7002" in serverShelf() }

        val library = openLibrary()
        val onServer = BookshelfApi.getBookInfo(GetBookInfoRequest().apply { bookIds = serverShelf() })
            .blockingFirst().data.bookInfos.map { it.name }
        assertTrue(book.name in onServer)
        await("the server's favourites shown") { texts(library, R.id.bookName).sorted() == onServer.sorted() }

        // Edit mode, which Cancel in the shelf's title row leaves.
        val manageRow = library.requireView().findViewById<View>(R.id.manageView)
        tap(library.requireView().findViewById(R.id.btnEdit))
        assertTrue(manageRow.isShown)
        tap(library.requireView().findViewById(R.id.btnCancel))
        assertFalse(manageRow.isShown)
        // Leaving edit mode takes the delete bar back off the home page.
        await("the delete bar taken back") { home.findViewById<ViewGroup>(R.id.homePageHintContainer).childCount == 0 }
        tap(library.requireView().findViewById(R.id.btnEdit))
        // A tap marks the book in its corner, a second clears the mark: it draws apart from the other
        // (unselected) book's mark, then as it.
        val cell = cellOf(library, R.id.bookName, book.name)
        val other = cellOf(library, R.id.bookName, onServer.first { it != book.name })
        tap(cell)
        assertNotEquals(markColour(other), markColour(cell))
        tap(cell)
        assertEquals(markColour(other), markColour(cell))
        tap(cell)
        Screen.save(home.window.decorView, "target/library-edit.png")
        // The delete bar the bookshelf hangs on the home page.
        tap(home.findViewById<ViewGroup>(R.id.homePageHintContainer).getChildAt(0))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.shelfRemoveConfirm))
        await("gone from the screen") { book.name !in texts(library, R.id.bookName) }

        // The home page syncs offline favour changes when the app goes to the background.
        shelf.reload()
        await("gone from the server") { "7002" !in serverShelf() }
        assertFalse(book.name in texts(library, R.id.bookName))
    }

    @Test
    fun historyListsWhatTheServerReportsAsRead() {
        // The reader reports a read chapter.
        BookshelfApi.reportUserReadHistory(ReportUserReadHistoryRequest().apply {
            historyInfos = listOf(HistoryInfo().apply { bookId = "7003"; itemId = "700301" })
        }).blockingFirst()
        val read = BookshelfApi.getUserReadHistory(com.welbeno.android.model.GetUserReadHistoryRequest())
            .blockingFirst().data.readHistories.map { it.bookInfo.name }
        assertTrue(read.isNotEmpty())

        val library = openLibrary()
        tap(shownText(library.requireView(), library.getString(R.string.library_tab_history))!!)
        await("the server's history shown") { texts(library, R.id.shelfRecentName).sorted() == read.sorted() }
    }

    private fun openLibrary(): BookShelfFragment {
        val app = RuntimeEnvironment.getApplication()
        Router.buildRoute(app, "//homepage").open()
        home = Robolectric.buildActivity(HomePageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle(600)
        // A tap on the first bottom tab, Library.
        tap(home.findViewById<ViewGroup>(R.id.homepageTabLayout).getChildAt(0).findViewById(R.id.tabViewContent))
        val pager = home.findViewById<ViewPager2>(R.id.homepageViewPager2)
        return (pager.adapter as HomePagerAdapter).getOrCreateFragment(pager.currentItem) as BookShelfFragment
    }

    private fun markColour(cell: View): Int {
        val mark = cell.findViewById<View>(R.id.bookItemSelector)
        val at = IntArray(2).also { mark.getLocationInWindow(it) }
        return Screen.shot(home.window.decorView).getPixel(at[0] + mark.width / 2, at[1] + mark.height / 2)
    }

    private fun texts(fragment: BookShelfFragment, id: Int): List<String> =
        views(fragment.requireView(), id).filter { it.isShown }.map { (it as TextView).text.toString() }.distinct()

    private fun cellOf(fragment: BookShelfFragment, id: Int, text: String): View {
        var view = views(fragment.requireView(), id).first { it.isShown && (it as TextView).text == text }
        while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
        return view
    }
}
