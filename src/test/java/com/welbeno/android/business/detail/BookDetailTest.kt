package com.welbeno.android.business.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.router.Router
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.detail.widget.CollectBtn
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.business.detail.adapter2.ChapterListAdapter
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.model.GetBookDetailData
import com.welbeno.android.model.GetBookDetailRequest
import com.welbeno.android.model.GetBookshelfRequest
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A book's detail page (//book_detail, as a feed cell opens it) against the stand-in backend: the
 * book's info and chapters, Read opens the reader, collect puts the book on the bookshelf.
 */
@RunWith(RobolectricTestRunner::class)
class BookDetailTest {
    @Before
    fun backend() = TestState.reset(ageConfirmed = true)

    @Test
    fun detailShowsTheBooksChaptersReadOpensTheReaderAndCollectShelvesIt() {
        val book = ReaderApi.getBookDetail(GetBookDetailRequest().apply { bookId = "7002" }).blockingFirst().data
        val controller = Robolectric.buildActivity(ComicDetailActivity::class.java, openDetail("7002")).setup()
        val detail = controller.get()
        val chapters = (detail.viewPager.adapter as ChapterListAdapter).getEpisodeSection()
        await("the book's chapters") { chapters.itemCount == book.itemList.size }
        assertEquals(book.itemList, (0 until chapters.itemCount).map { chapters.getItemLabel(it) })
        assertEquals(book.bookInfo.name, detail.findViewById<TextView>(R.id.detailBookName).text.toString())
        await("the first chapter's row") {
            views(detail.window.decorView, R.id.detail_chapter_title).any { (it as TextView).text.toString() == firstTitle(book) }
        }

        detail.findViewById<View>(R.id.detailReadBtn).performClick()
        val reader = shadowOf(detail).nextStartedActivity
        assertEquals(ComicReaderActivity::class.java.name, reader.component!!.className)
        assertEquals("7002", reader.getStringExtra("book_id"))
        assertEquals(book.itemList[0], reader.getStringExtra("chapter_id"))

        val collect = detail.findViewById<CollectBtn>(R.id.detailTitleBarFavorBtn)
        collect.performClick()
        await("collected") { collect.isFavored() }
        // Leaving the page syncs the bookshelf.
        controller.pause().stop().destroy()
        await("on the server's bookshelf") { onServerShelf("7002") }
    }

    /** The consent, the shelf and the favour states are left as a first start finds them. */
    @After
    fun firstStartAgain() = TestState.reset()

    private fun onServerShelf(bookId: String) =
        BookshelfApi.getBookshelf(GetBookshelfRequest()).blockingFirst().data.bookShelfInfos.any { it.bookInfo.id == bookId }

    private fun openDetail(bookId: String): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A cell's detail route; trial read off for it, so it opens the detail page.
        Router.buildRoute(host, "//book_detail").withParam("book_id", bookId).withParam("enable_trial_read", 0).open()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ComicDetailActivity::class.java.name, intent.component!!.className)
        return intent
    }

    private fun firstTitle(book: GetBookDetailData) = book.itemData.itemDetails.getValue(book.itemList[0]).itemInfo.title
}
