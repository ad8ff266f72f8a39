package com.welbeno.android.business.trialread

import android.graphics.Rect
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.welbeno.android.Touch
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.TestState.idle
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.trialread.page.FooterViewHolder
import com.welbeno.android.business.trialread.page.ReaderPageData
import com.welbeno.android.business.trialread.widget.ComicTrialReadActivity
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.business_feed_feed_impl.R as FeedR
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.model.GetBookDetailRequest
import com.welbeno.android.model.GetDirectoryInfoRequest
import com.welbeno.android.stubserver.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Trial read against the stand-in backend: with the show_preview_detail setting on (fetched by the
 * app on its first start), a tap on a home page book cell goes to //trial_read, which shows that
 * book's first chapter pages from the backend under the book's title; the footer page opens //reader
 * at that book, past the free trial chapter.
 */
@RunWith(RobolectricTestRunner::class)
class TrialReadTest {

    @Test
    fun settingOnOpensTrialReadWithTheBooksPagesAndTheFooterOpensTheReader() {
        TestState.reset(ageConfirmed = true)
        val base = StubBackend.start()
        // A first start (its consent starts the settings fetch, which turns trial read on); the new
        // user's task dialog is closed.
        val home = TestState.firstStart()
        TestState.closeTaskDialog(home)

        // A tap on the book in the Comic tab's "Popular now" cell: its detail route goes through the
        // detail interceptor and the feed's navigator to trial read.
        val name = ReaderApi.getBookDetail(GetBookDetailRequest().apply { bookId = "7002" }).blockingFirst().data.bookInfo.name
        await("the book in a cell") { views(home.window.decorView, FeedR.id.recommend_card_title).any { (it as TextView).text == name } }
        val screenRoot = home.window.decorView
        val cells = { views(screenRoot, FeedR.id.recommend_card_title).filter { (it as TextView).text == name } }
        // The cell sits below the banner, at the screen's foot: the feed is scrolled up to it (the
        // banner collapses, then the list moves), as a swipe up would.
        val shown = { cells().firstOrNull { cell -> Rect().let { cell.getGlobalVisibleRect(it) && it.height() == cell.height } } }
        val coordinator = generateSequence(cells().first().parent) { it.parent }.filterIsInstance<CoordinatorLayout>().first()
        (0 until coordinator.childCount).map(coordinator::getChildAt).filterIsInstance<AppBarLayout>().first().setExpanded(false, false)
        idle()
        if (shown() == null) {
            generateSequence(cells().first().parent) { it.parent }.filterIsInstance<RecyclerView>()
                .first { it.layoutManager!!.canScrollVertically() }.scrollBy(0, screenRoot.height / 3)
            idle()
        }
        Touch.tap(shown()!!)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(ComicTrialReadActivity::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(ComicTrialReadActivity::class.java, opened).setup().get()
        val reader = screen.findViewById<ComicSimpleReaderView>(R.id.trial_read_view)
        await("pages shown") { (reader.comicRecyclerView.adapter as? BaseComicAdapter)?.pages?.any { it is ReaderPageData } == true }

        val directory = ReaderApi.getDirectoryInfo(GetDirectoryInfoRequest().apply { bookId = "7002" }).blockingFirst().data
        assertEquals(directory.bookInfo.name, screen.findViewById<android.widget.TextView>(R.id.trial_read_book_title).text.toString())
        val firstChapter = directory.itemData.itemContents.getValue(directory.itemList[0])
        val pages = reader.comicRecyclerView.comicAdapter!!.pages.filterIsInstance<ReaderPageData>()
        assertEquals(firstChapter.content.imageInfos.size, pages.size)
        val urls = firstChapter.content.imageInfos.flatMap { it.pictureUrl.values }.toSet()
        assertTrue(pages.all { page -> page.pageUrls.values.all { it in urls } })

        // The footer page after the last page leads into the full reader.
        val recycler = reader.comicRecyclerView
        recycler.scrollToPosition(recycler.comicAdapter!!.itemCount - 1)
        idle()
        val footer = (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
            .filterIsInstance<FooterViewHolder>().single()
        footer.jumpToReader()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ComicReaderActivity::class.java.name, next.component!!.className)
        assertEquals("7002", next.getStringExtra("book_id"))
        assertEquals(directory.itemList[0], next.getStringExtra("trial_read_chapter_id"))
        // The trial chapter is free, so the reader opens at the chapter after it.
        assertEquals(directory.itemList[1], next.getStringExtra("chapter_id"))
    }

    /** The consent and the fetched settings are taken back for later tests. */
    @After
    fun firstStartAgain() = TestState.reset()
}
