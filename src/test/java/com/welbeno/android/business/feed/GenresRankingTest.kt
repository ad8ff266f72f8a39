package com.welbeno.android.business.feed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.welbeno.android.api.BookMallApi
import com.welbeno.android.TestState
import com.welbeno.android.TestState.await
import com.welbeno.android.business.feed.FeedTestSupport.openHomeComicTab
import com.welbeno.android.business.feed.FeedTestSupport.shownText
import com.welbeno.android.Touch.tap
import com.welbeno.android.business.feed.FeedTestSupport.texts
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.business.feed.genres.GenresActivity
import com.welbeno.android.business.feed.rank.RankingActivity
import com.welbeno.android.business.feed.rank.category.RankingGenresSlidingTabLayout
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.model.BookTabData
import com.welbeno.android.model.BottomTabType
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.GetBookMallHomePageRequest
import com.welbeno.android.model.GetCellChangeRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the Comic tab's cells to the landing pages, against the stand-in backend: a genre card opens
 * `//genres`, whose screen shows the cell's dimension tabs, the dimension's category tabs and the
 * server's books of the chosen category; a ranking cell's title opens `//ranking`, whose screen
 * shows the ranking's lists as genre tabs and the server's books of the chosen list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1800dp")
class GenresRankingTest {
    @Before
    fun backend() {
        TestState.reset()
    }

    @Test
    fun genreCardOpensTheGenresScreenWithTheCategorysBooks() {
        val server = comicTabs()
        val tab = server.bookTabInfos.first { tab -> tab.cells.any { !it.dimensions.isNullOrEmpty() } }
        val cell = tab.cells.first { !it.dimensions.isNullOrEmpty() }
        val category = cell.categories[1]

        val comic = openHomeComicTab()
        await("tabs shown") { shownText(comic.feedTabLayout, tab.tabTitle) != null }
        tap(shownText(comic.feedTabLayout, tab.tabTitle)!!)
        val card = { views(comic.requireView(), R.id.genres_card_name).firstOrNull { FeedTestSupport.onScreen(it) && (it as android.widget.TextView).text == category.name } }
        await("genre cell shown") { card() != null }
        tap(card()!!)

        val intent = shadowOf(comic.requireActivity()).nextStartedActivity
        assertNotNull("//genres opened", intent)
        assertEquals(GenresActivity::class.java.name, intent.component!!.className)
        assertEquals(cell.id, intent.getStringExtra("cell_id"))
        assertEquals(category.id, intent.getStringExtra("category_id"))

        val genres = open(GenresActivity::class.java, intent)
        val root = genres.window.decorView
        // Dimension tabs, the chosen category's dimension first among the category tabs.
        await("dimension tabs") { cell.dimensions.all { it.name in texts(root) } }
        val dimension = cell.dimensions.first { d -> d.categories.any { it.id == category.id } }
        await("category tabs") { dimension.categories.all { it.name in texts(root) } }
        val expected = categoryBooks(cell.id, category.id)
        assertTrue(expected.isNotEmpty())
        await("the category's books") { gridTitles(root, R.id.genresBookItemTitle) == expected }

        // Another category of the same dimension lists that category's books.
        val next = dimension.categories.first { it.id != category.id }
        tap(shownText(root, next.name)!!)
        val nextBooks = categoryBooks(cell.id, next.id)
        await("the next category's books") { gridTitles(root, R.id.genresBookItemTitle) == nextBooks }

        // Another dimension: its category tabs, and the books of its first category.
        val otherDimension = cell.dimensions.first { it !== dimension }
        tap(shownText(root, otherDimension.name)!!)
        await("the other dimension's category tabs") { otherDimension.categories.all { it.name in texts(root) } }
        val firstBooks = categoryBooks(cell.id, otherDimension.categories[0].id)
        assertTrue(firstBooks.isNotEmpty())
        await("its first category's books") { gridTitles(root, R.id.genresBookItemTitle) == firstBooks }
    }

    @Test
    fun rankingCellOpensTheRankingScreenWithTheListsBooks() {
        val server = comicTabs()
        val tab = server.bookTabInfos.first { it.tabType == server.selectTabType }
        val cell = tab.cells.first { !it.subCells.isNullOrEmpty() }
        val list = cell.subCells.first { (it.books?.size ?: 0) >= 3 }

        val comic = openHomeComicTab()
        await("ranking cell shown") { list.name in texts(comic.requireView()) }
        tap(shownText(comic.requireView(), list.name)!!)

        val intent = shadowOf(comic.requireActivity()).nextStartedActivity
        assertNotNull("//ranking opened", intent)
        assertEquals(RankingActivity::class.java.name, intent.component!!.className)
        assertEquals(cell.id, intent.getStringExtra("cell_id"))
        assertEquals(list.id, intent.getStringExtra("category_id"))

        val ranking = open(RankingActivity::class.java, intent)
        val root = ranking.window.decorView
        await("genre tabs") { cell.subCells.all { it.name in texts(root) } }
        // The tabs built from the server's lists keep the title bar's semi-bold face.
        val tabs = ranking.findViewById<RankingGenresSlidingTabLayout>(R.id.rankingSlidingLayout)
        assertNotNull(TypefaceManager.getSemiBoldTypeface())
        assertEquals(List(tabs.tabCount) { TypefaceManager.getSemiBoldTypeface() }, List(tabs.tabCount) { tabs.getTabView(it)!!.typeface })
        val books = landingCell(cell.id, list.id).subCells.first { it.id == list.id }.books.map { it.name }
        await("the list's books") { texts(root).containsAll(books) }
        // The first book's header layers are laid out under their slanted mask, its theme-colour gradient set.
        assertTrue(views(root, R.id.bgHSVView).all { it.background != null })

        // A tap on another list's tab in the title bar: that list's books, in its order.
        val other = cell.subCells.first { it.id != list.id }
        tap(shownText(root, other.name)!!)
        val otherBooks = landingCell(cell.id, other.id).subCells.first { it.id == other.id }.books.map { it.name }
        await("the other list's books") { texts(root).filter { it in otherBooks } == otherBooks }
        // The list scrolled past the header (as its scroll listener reports): a light header, the other tabs' text dark.
        ranking.applyTransform(1f, "list_verticle_scroll")
        assertEquals(ranking.getColor(R.color.black_30), tabs.getTabView(cell.subCells.indexOf(list))!!.currentTextColor)
    }

    private fun comicTabs(): BookTabData =
        BookMallApi.getBookMallHomePage(GetBookMallHomePageRequest().apply { bottomTabType = BottomTabType.COMIC })
            .blockingFirst().data

    private fun landingCell(cellId: String, categoryId: String): CellViewData =
        BookMallApi.getCellChange(GetCellChangeRequest().apply {
            this.cellId = cellId
            this.categoryId = categoryId
            isLandingPage = 1
            limit = 15
        }).blockingFirst().data.cell

    private fun categoryBooks(cellId: String, categoryId: String): List<String> =
        landingCell(cellId, categoryId).books.map { it.name }

    /** The book titles of the shown grid, in grid order. */
    private fun gridTitles(root: View, id: Int): List<String> =
        views(root, id).filter { FeedTestSupport.onScreen(it) }.map { (it as android.widget.TextView).text.toString() }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(type, Intent(intent)).setup().get()
        TestState.idle()
        return activity
    }
}
