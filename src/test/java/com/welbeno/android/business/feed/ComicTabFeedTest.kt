package com.welbeno.android.business.feed

import android.view.View
import android.view.ViewGroup
import com.welbeno.android.api.BookMallApi
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.business.feed.FeedTestSupport.openHomeComicTab
import com.welbeno.android.business.feed.FeedTestSupport.shownText
import com.welbeno.android.Touch.tap
import com.welbeno.android.business.feed.FeedTestSupport.texts
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.model.BookTabData
import com.welbeno.android.model.BottomTabType
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.GetBookMallHomePageRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The home page's Comic tab against the stand-in backend: the server's top tabs, the selected
 * tab's cells (banner, ranking, horizontal and unlimited lists; an empty history cell left out),
 * a tap on the banner opening its book's detail (the age gate passed), and another tab's cells
 * after a tap on its title.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1800dp")
class ComicTabFeedTest {
    @Before
    fun backend() {
        TestState.reset(ageConfirmed = true)
    }

    @Test
    fun comicTabListsTheServersCellsAndSwitchesTabs() {
        val server = comicTabs()
        val tabTitles = server.bookTabInfos.map { it.tabTitle }
        val selected = server.bookTabInfos.first { it.tabType == server.selectTabType }
        val other = server.bookTabInfos.first { it.tabType != server.selectTabType }

        val comic = openHomeComicTab()
        await("the server's tabs shown") { comic.feedTabLayout.titles == ArrayList(tabTitles) }
        tabTitles.forEach { assertTrue("tab $it", shownText(comic.feedTabLayout, it) != null) }
        await("the selected tab's cells shown") { shows(comic.requireView(), selected.cells) }
        assertEquals(tabTitles.indexOf(selected.tabTitle), comic.viewPager2.currentItem)
        // The server sends a banner on this tab: it sits in the collapsing header with one
        // indicator mark per picture.
        val banner = selected.cells.first { !it.pictures.isNullOrEmpty() }
        val bannerView = views(comic.requireView(), R.id.banner).single { it.isShown }
        assertEquals(banner.pictures.size, (views(bannerView, R.id.scroll_banner_indicator).single() as ViewGroup).childCount)
        // A tap on it opens the detail of one of its books.
        tap(bannerView)
        val detail = shadowOf(comic.requireActivity()).nextStartedActivity
        assertEquals("banner", detail.getStringExtra("module_name"))
        assertTrue((detail.getSerializableExtra("book_info") as BookCell).book?.id in banner.pictures.map { it.book.id })
        // A cell the server sends without books (no reading history yet) is left out.
        selected.cells.filter { it.books != null && it.books.isEmpty() && it.subCells.isNullOrEmpty() }.forEach {
            assertFalse("empty cell ${it.name}", it.name in texts(comic.requireView()))
        }

        tap(shownText(comic.feedTabLayout, other.tabTitle)!!)
        await("the other tab's cells shown") { shows(comic.requireView(), other.cells) }
        assertEquals(tabTitles.indexOf(other.tabTitle), comic.viewPager2.currentItem)
    }

    private fun comicTabs(): BookTabData =
        BookMallApi.getBookMallHomePage(GetBookMallHomePageRequest().apply { bottomTabType = BottomTabType.COMIC })
            .blockingFirst().data

    /**
     * Whether the screen shows each cell with content: a ranking cell by its first full list's name
     * and top books, a genre cell by its categories, a book cell by its name and books.
     */
    private fun shows(root: View, cells: List<CellViewData>): Boolean {
        val shown = texts(root)
        return cells.all { cell ->
            when {
                !cell.pictures.isNullOrEmpty() -> true
                !cell.subCells.isNullOrEmpty() -> {
                    val list = cell.subCells.first { (it.books?.size ?: 0) >= 3 }
                    list.name in shown && list.books.take(3).all { it.name in shown }
                }
                !cell.categories.isNullOrEmpty() -> cell.name in shown && cell.categories.all { it.name in shown }
                cell.books.isNullOrEmpty() -> true
                else -> cell.name in shown && cell.books.all { it.name in shown }
            }
        }
    }
}
