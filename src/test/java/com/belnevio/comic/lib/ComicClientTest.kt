/*
 * Drives the comic reader under Robolectric from loading to laid-out rows. An in-memory Store
 * serves a comic of two chapters, ReaderView hosts the reader's recycler, and loadComic wires both
 * into a ComicClient, starts the loader and runs the main looper until the adapter has items. The
 * first test reads the texts of the rows that were laid out. The second writes the loaded Comic
 * with Java serialization, reads it back and checks the copy. Each test calls loadComic itself, so
 * each builds its own view, loader and client.
 */
package com.belnevio.comic.lib

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnevio.comic.lib.a.ChapterFrameController
import com.belnevio.comic.lib.contract.ComicStore
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.contract.ViewHolderFactory
import com.belnevio.comic.lib.impl.DefaultHeaderFooterProvider
import com.belnevio.comic.lib.impl.PageScrollHandler
import com.belnevio.comic.lib.impl.ViewTypeRegistry
import com.belnevio.comic.lib.loader.BaseComicLoader
import com.belnevio.comic.lib.loader.BaseReaderState
import com.belnevio.comic.lib.model.BookResult
import com.belnevio.comic.lib.model.CatalogResult
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.Comic
import com.belnevio.comic.lib.model.OriginalContentResult
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.belnevio.comic.lib.recycler.ChapterComicAdapter
import com.belnevio.comic.lib.recycler.ComicViewHolder
import com.belnevio.comic.lib.result.Result2
import com.belnevio.comic.lib.view.BaseComicView
import com.belnevio.comic.lib.view.ComicView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The reader engine loads a comic's catalog and current chapter into its recycler. */
@RunWith(RobolectricTestRunner::class)
class ComicClientTest {

    /** A comic of two chapters with three pages each, served from memory. */
    class Store(client: ComicClient) : BaseReaderState(client) {
        /**
         * A linkedMapOf keeps insertion order, so the catalog lists c1 before c2. parseChapter
         * looks chapters up here with getValue, which throws NoSuchElementException for an id that
         * is not a key.
         */
        private val links = linkedMapOf("c1" to ChapterLink("c1", "Chapter 1"), "c2" to ChapterLink("c2", "Chapter 2"))
        override fun getBookResult(comicId: String): Result2 = BookResult(comicId, "Moonlit Harbor")
        override fun getCatalogResult(comicId: String): Result2 = CatalogResult(comicId, links)
        /**
         * Progress always names chapter c1 at position 0, so c1 is the current chapter that the
         * tests check.
         */
        override fun getProgress(comicId: String) = ProgressData("c1", 0)
        /**
         * Each chapter gets three PageData entries, numbered 0 to 2 and tagged with the chapter
         * id; the page factory in loadComic shows them as c1-0, c1-1 and c1-2.
         */
        override fun parseChapter(chapterId: String): Result2 = OriginalContentResult(links.getValue(chapterId),
            ChapterContent2(chapterId).apply { (0..2).forEach { pages.add(PageData(it, chapterId, chapterId, 3, 3)) } })
        /**
         * These hooks do nothing, so the tests read results only through the recycler and
         * loader.comic.
         */
        override fun onCatalogResult(comic: Comic, result: Result2) {}
        override fun onComicResult(comic: Comic, result: Result2) {}
        override fun onChapterResult(comic: Comic, chapterId: String, result: Result2) {}
        override fun deleteChapter(comicId: String) {}
        override fun deleteComic(comicId: String) {}
        override fun clearCache(chapterId: String) {}
    }

    class ReaderView(context: Context) : BaseComicView(context) {
        override val layoutId get() = android.R.layout.simple_list_item_1
        /**
         * The ComicView is added as a child here, so it is measured and laid out together with the
         * reader view.
         */
        override fun createComicView() = ComicView(context).also { addView(it) }
        override fun onClientBound(client: ComicClient) {}
        override fun createAdapter(): BaseComicAdapter = ChapterComicAdapter(comicClient)
    }

    /** Binds a reader view to a client, loads comic 7001 and lays the view out. */
    private fun loadComic(): Pair<ReaderView, BaseComicLoader> {
        val context = RuntimeEnvironment.getApplication()
        val view = ReaderView(context)
        val loader = object : BaseComicLoader("7001") {
            override fun createProvider(comicClient: ComicClient): ComicStore = Store(comicClient)
        }
        // Each page becomes a TextView reading chapterId-pageIndex, such as "c1-2", which gives
        // the assertions plain text to compare.
        val pageFactory = object : ViewGroupHolderFactory {
            override fun createViewHolder(parent: ViewGroup) = object : ComicViewHolder(TextView(parent.context)) {
                override fun bindPage(page: PageData) {
                    (itemView as TextView).text = "${page.chapterId}-${page.pageIndex}"
                }
            }
        }
        val client = ComicClient.Builder(context)
            .setBookProvider(loader)
            .setFrameController(ChapterFrameController(view))
            .setChangeChapterHandler(DefaultHeaderFooterProvider())
            .setPageScrollHandler(PageScrollHandler())
            .setPageViewHolderProxy(object : ViewTypeRegistry() {
                // PageData is the only page class registered, and every page the Store builds is a
                // plain PageData.
                override fun getFactories(comicClient: ComicClient): Map<Class<out PageData>, ViewHolderFactory> =
                    mapOf(PageData::class.java to pageFactory)
            })
            .build()
        // The client is bound to the view first, and only then does the loader start.
        view.bindComicClient(client)
        loader.startLoading()

        val recycler = view.comicRecyclerView
        // Each pass runs the pending main-looper work and then sleeps 10 ms. The loop stops once
        // the adapter reports at least one item or after 10 seconds; a timeout does not fail here,
        // it only makes the later assertions fail.
        val end = System.currentTimeMillis() + 10_000
        while ((recycler.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // An exact 720x1280 measure and layout makes the RecyclerView create its child rows;
        // without a layout pass, getChildAt would find no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 720, 1280)
        return view to loader
    }

    @Test
    fun currentChapterIsLoadedIntoTheRecycler() {
        val (view, loader) = loadComic()
        val recycler = view.comicRecyclerView
        // The current chapter's pages plus the first pages of the next chapter, which is prefetched.
        assertEquals(listOf("c1-0", "c1-1", "c1-2"), (0 until 3).map { (recycler.getChildAt(it) as TextView).text.toString() })
        // "Moonlit Harbor" comes from Store.getBookResult, so this shows that the book result
        // reached the loader's comic.
        assertEquals("Moonlit Harbor", loader.comic.comicName)
    }

    @Test
    fun loadedComicCanBeWrittenAndReadBack() {
        val (_, loader) = loadComic()
        // writeObject throws NotSerializableException if any object reachable from the Comic is
        // not Serializable, so this round trip covers the whole loaded object graph.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(loader.comic) }.toByteArray()

        val comic = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as Comic
        assertEquals("Moonlit Harbor", comic.comicName)
        assertEquals("c1", comic.progressData.chapterId)
        // The copy still holds the three pages that parseChapter built for c1, under key c1.
        assertEquals(3, comic.chapterContentMap.getValue("c1").pages.size)
    }
}
