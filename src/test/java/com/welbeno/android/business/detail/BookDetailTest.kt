/*
 * Opens a book's detail page the way a user reaches it from the home page's Comic tab, and checks
 * it against the detail data that ReaderApi returns for the same book. The first test finds the
 * book's cell by its title and clicks the nearest clickable ancestor. It then builds
 * ComicDetailActivity from the intent that click started and checks the chapter list, the name,
 * the first chapter's row, the reader intent from Read, and that collecting reaches the server's
 * bookshelf once the activity is torn down. The second test opens an unknown book id and expects
 * the app's network error text in a toast.
 */
package com.welbeno.android.business.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.detail.widget.CollectBtn
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.business.feed.FeedTestSupport.openHomeComicTab
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.business.detail.adapter2.ChapterListAdapter
import com.welbeno.android.business.reader.ComicReaderActivity
import com.dorteria.android.common.view.NetworkErrorMessages
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.business_feed_feed_impl.R as FeedR
import com.welbeno.android.model.GetBookDetailData
import com.welbeno.android.model.GetBookDetailRequest
import com.welbeno.android.model.GetBookshelfRequest
import com.welbeno.android.module.typeface.R as ToastR
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A book's detail page, opened by a click on the book in the home page's "Popular now" cell (trial read
 * off, as without the setting), against the stand-in backend: the book's info and chapters, Read opens
 * the reader, collect puts the book on the bookshelf.
 */
@RunWith(RobolectricTestRunner::class)
class BookDetailTest {
    /**
     * With the age already confirmed, the route is not held back by the age dialog that
     * DetailAgeGateTest exercises, so the cell click below starts the detail activity.
     */
    @Before
    fun backend() = TestState.reset(ageConfirmed = true)

    @Test
    fun detailShowsTheBooksChaptersReadOpensTheReaderAndCollectShelvesIt() {
        // The backend's own answer for the book supplies every expected value below: name, chapter
        // ids and the first chapter's title.
        val book = ReaderApi.getBookDetail(GetBookDetailRequest().apply { bookId = "7002" }).blockingFirst().data
        val home = openHomeComicTab().requireView()
        // The feed fills in later; without this wait, first{} on the next line could throw before
        // the cell is bound.
        await("the book in a cell") { views(home, FeedR.id.recommend_card_title).any { (it as TextView).text == book.bookInfo.name } }
        var cell = views(home, FeedR.id.recommend_card_title).first { (it as TextView).text == book.bookInfo.name }
        // The title view itself has no click listener, so the loop climbs to the first ancestor
        // that has one.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        // The click only records the intent on the application's shadow; buildActivity then
        // creates the page from that same intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ComicDetailActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(ComicDetailActivity::class.java, intent).setup()
        val detail = controller.get()
        val chapters = (detail.viewPager.adapter as ChapterListAdapter).getEpisodeSection()
        // The check passes once the chapter section holds as many items as the backend's itemList;
        // the next line then expects each item's label to equal the chapter id at that position.
        await("the book's chapters") { chapters.itemCount == book.itemList.size }
        assertEquals(book.itemList, (0 until chapters.itemCount).map { chapters.getItemLabel(it) })
        assertEquals(book.bookInfo.name, detail.findViewById<TextView>(R.id.detailBookName).text.toString())
        // Rows are bound after the adapter is filled, so the first chapter's title is awaited
        // separately.
        await("the first chapter's row") {
            views(detail.window.decorView, R.id.detail_chapter_title).any { (it as TextView).text.toString() == firstTitle(book) }
        }

        detail.findViewById<View>(R.id.detailReadBtn).performClick()
        val reader = shadowOf(detail).nextStartedActivity
        assertEquals(ComicReaderActivity::class.java.name, reader.component!!.className)
        // The reader is opened for this book, starting at the first chapter of itemList.
        assertEquals("7002", reader.getStringExtra("book_id"))
        assertEquals(book.itemList[0], reader.getStringExtra("chapter_id"))

        val collect = detail.findViewById<CollectBtn>(R.id.detailTitleBarFavorBtn)
        collect.performClick()
        // The favour state changes asynchronously after the click, so it is awaited rather than
        // asserted at once.
        await("collected") { collect.isFavored() }
        // Leaving the page syncs the bookshelf.
        controller.pause().stop().destroy()
        // onServerShelf asks the backend's bookshelf directly, so this passes only after the sync
        // that follows teardown.
        await("on the server's bookshelf") { onServerShelf("7002") }
    }

    /** A book the backend has no detail for: the page says the load failed. */
    @Test
    fun aFailedDetailLoadIsShown() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity::class.java).putExtra("book_id", "no-such-book")
        val detail = Robolectric.buildActivity(ComicDetailActivity::class.java, intent).setup().get()
        // The failure is reported asynchronously, so the test waits for any toast to appear.
        await("the failure toast") { ShadowToast.getLatestToast() != null }
        // The expected text is what NetworkErrorMessages gives for this activity; the actual text
        // is read from the toast's custom view, whose tvToast holds the message.
        assertEquals(NetworkErrorMessages.getNetworkErrorText(detail),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(ToastR.id.tvToast).text.toString())
    }

    /** The consent, the shelf and the favour states are left as a first start finds them. */
    @After
    fun firstStartAgain() = TestState.reset()

    /**
     * True if any bookshelf entry on the server has this book id.
     */
    private fun onServerShelf(bookId: String) =
        BookshelfApi.getBookshelf(GetBookshelfRequest()).blockingFirst().data.bookShelfInfos.any { it.bookInfo.id == bookId }

    /**
     * getValue throws if itemDetails has no entry for the first chapter id, which would fail the
     * test at the wait that calls this.
     */
    private fun firstTitle(book: GetBookDetailData) = book.itemData.itemDetails.getValue(book.itemList[0]).itemInfo.title
}
