package com.welbeno.android.business.trialread

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.router.RouteBase
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.welbeno.android.busuness.feed.api.FeedRouter
import com.bytedance.news.common.settings.storage.SettingsStorage
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.TestState.idle
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.reader.ComicReaderActivity
import com.welbeno.android.business.trialread.page.FooterViewHolder
import com.welbeno.android.business.trialread.page.ReaderPageData
import com.welbeno.android.business.trialread.router.TrialReadRouter
import com.welbeno.android.business.trialread.widget.ComicTrialReadActivity
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.model.GetDirectoryInfoRequest
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Trial read against the stand-in backend: with the show_preview_detail setting on, a book cell's
 * detail route goes through the feed's navigator to //trial_read, which shows that book's first chapter pages from the
 * backend under the book's title; the footer page opens //reader at that book, past the free trial
 * chapter.
 */
@RunWith(RobolectricTestRunner::class)
class TrialReadTest {

    @Test
    fun settingOnOpensTrialReadWithTheBooksPagesAndTheFooterOpensTheReader() {
        TestState.reset(ageConfirmed = true)
        // The settings as a fetch stores them: the trial read switch on.
        SettingsStorage.getInstance(RuntimeEnvironment.getApplication()).saveSettings(
            SettingsData(JSONObject("""{"show_preview_detail": {"is_trial_detail": 1}}"""), null)
        )
        assertTrue(ServiceLocator.getService(
            "Lcom/welbeno/android/business/trialread/impl/ITrialReadService;", TrialReadRouter::class.java
        ).isTrialReadEnabled())

        // A book cell's detail route, handed to the feed's navigator as the detail route's
        // interceptor does with trial read on.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cellRoute = RouteBase().apply {
            url = "//book_detail?book_id=7002"
            host = "book_detail"
            extra = Intent().putExtra("book_id", "7002")
        }
        ServiceLocator.getService("Lcom/welbeno/android/busuness/feed/api/IFeedService;", FeedRouter::class.java)
            .navigate(home, cellRoute)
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

    /** The trial read switch is left off for later tests. */
    @After
    fun firstStartAgain() = TestState.reset()
}
