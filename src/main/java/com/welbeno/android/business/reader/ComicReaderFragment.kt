package com.welbeno.android.business.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welbeno.android.business.reader.chapter.ComicChapterInfoView
import com.welbeno.android.business.reader.common.readtime.ReadTimeTracker
import com.welbeno.android.business.reader.data.ComicDataHelper
import com.welbeno.android.business.reader.data.LoadCallback
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.retain.RetainReadHelper
import com.welbeno.android.business.reader.sdk.impl.DorteriaComicProviderFactory
import com.welbeno.android.business.reader.sdk.impl.DorteriaFrameController
import com.welbeno.android.business.reader.sdk.impl.DorteriaRendererProvider
import com.welbeno.android.business.reader.sdk.impl.PageScrollHandler
import com.welbeno.android.business.reader.sdk.impl.ReaderConfig
import com.welbeno.android.business.reader.sdk.impl.ReaderEventHandler
import com.welbeno.android.business.reader.sdk.impl.ReaderScrollListener
import com.welbeno.android.business.reader.sdk.util.ReaderHelper
import com.welbeno.android.business.reader.settings2.ReaderSettingsCallback
import com.welbeno.android.business.reader.uiopt.ComicViewLayout
import com.welbeno.android.business.reader.uiopt.ReaderToggle
import com.welbeno.android.business.reader.uiopt.ReaderUIView
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.model.GetDirectoryInfoData
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.loader.ChapterNavigator
import com.belnevio.comic.lib.model.ScaleRestrict
import io.reactivex.disposables.Disposable

/**
 * The comic reader: loads the book's directory, builds the ComicClient over the reader's
 * provider, frame controller and page renderers, and hosts the page view, the title and tool bars
 * and the chapter list sheet. Arguments are the reader route's extras (book_id, chapter_id, ...).
 */
class ComicReaderFragment : Fragment(), ReaderSettingsCallback {

    private lateinit var readerViewModel: ReaderViewModel
    private lateinit var comicViewLayout: ComicViewLayout
    private lateinit var readerUIView: ReaderUIView
    private lateinit var chapterInfoView: ComicChapterInfoView
    private lateinit var retainReadHelper: RetainReadHelper

    private var bookId = ""
    private var chapterId: String? = null
    private var directoryDisposable: Disposable? = null
    private var dataRequested = false
    private var enterTime = 0L
    private val readChapterIds = mutableSetOf<String>()

    /**
     * loadState true opens the chapter list sheet, false closes it.
     */
    private val chapterListObserver = Observer<Boolean> { show ->
        if (show) {
            chapterInfoView.show()
        } else {
            chapterInfoView.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.reader_fragment_comic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookId = arguments?.getString("book_id").orEmpty()
        chapterId = arguments?.getString("chapter_id")?.takeIf { it.isNotEmpty() }
        comicViewLayout = view.findViewById(R.id.readerComicView)
        readerUIView = view.findViewById(R.id.readerUIView)
        chapterInfoView = view.findViewById(R.id.readerChapterInfoView)

        readerViewModel = ViewModelProvider(this).get(ReaderViewModel::class.java)
        readerViewModel.enterReader(bookId, viewLifecycleOwner)
        readerViewModel.loadState.observe(viewLifecycleOwner, chapterListObserver)
        comicViewLayout.bindReaderViewModel(readerViewModel)
        retainReadHelper = RetainReadHelper(readerViewModel)
        retainReadHelper.initLoad(bookId)
        viewLifecycleOwner.lifecycle.addObserver(ComicTotalReadTime())
        enterTime = System.currentTimeMillis()
    }

    /**
     * Called once, when the reader window first gains focus: the directory is requested then.
     */
    fun shouldLoadData() {
        if (dataRequested || view == null) {
            return
        }
        dataRequested = true
        directoryDisposable = ComicDataHelper.loadDirectory(
            bookId,
            chapterId,
            viewLifecycleOwner,
            object : LoadCallback<GetDirectoryInfoData> {
                override fun onSuccess(data: GetDirectoryInfoData) {
                    if (view != null) {
                        onDirectoryLoaded(data)
                    }
                }

                override fun onFailed(retry: Boolean, errCode: Int) {
                    ComicLogger.error(TAG, "load directory failed: retry=$retry code=$errCode")
                    dataRequested = false
                }
            })
    }

    private fun onDirectoryLoaded(data: GetDirectoryInfoData) {
        val pageLoader = readerViewModel.pageLoader
        pageLoader.directoryInfo = data
        readerViewModel.directoryInfoData.value = data
        // The contents that came with the directory need no second request.
        data.itemData?.itemContents?.let { pageLoader.chapterContents.putAll(it) }
        data.volumeData?.itemContents?.let { pageLoader.chapterContents.putAll(it) }
        if (readerViewModel.hasComicClient()) {
            return
        }
        val client = buildComicClient()
        readerViewModel.comicClient = client
        pageLoader.comicClient = client
        // Pages of the contents that came with the directory.
        pageLoader.chapterContents.keys.forEach { id ->
            pageLoader.buildPageList(id)?.let { pages ->
                val content = com.belnevio.comic.lib.model.ChapterContent2(id)
                content.pages.addAll(pages)
                client.bookProvider.comic.chapterContentMap[id] = content
            }
        }
        comicViewLayout.bindComicClient(client)
        ReaderScrollListener(readerViewModel).addScrollListener(comicViewLayout)
        readerUIView.bind(readerViewModel)
        // Binds the title and tool bars to the loaded book and shows the favour state.
        readerUIView.refreshFavorState()
        readerUIView.setBackPressedListener(object : ReaderToggle {
            override val isEnabled: Boolean
                get() = showRetainDialog()
        })
        chapterInfoView.bind(readerViewModel)
        chapterInfoView.attach()
        readerViewModel.recommendRepository.initLoad()
        client.bookProvider.startLoading()
    }

    private fun buildComicClient(): ComicClient {
        val pageLoader = readerViewModel.pageLoader
        val readerConfig = ReaderConfig()
            .setScaleRestrict(ScaleRestrict())
            .setSpacing(readerViewModel.wifiQualityData.value ?: 3)
            .setPageTurnMode(ReaderHelper.toTurnMode(pageLoader.getReaderMode()))
        val bookProvider = DorteriaComicProviderFactory(bookId, readerViewModel).apply {
            chapterId?.let { applyProgress(it) }
        }
        val eventHandler = ReaderEventHandler(readerViewModel).apply {
            readerListener = this@ComicReaderFragment
        }
        val scrollHandler = PageScrollHandler(readerViewModel).apply {
            setPageCallback(this@ComicReaderFragment)
        }
        return ComicClient.Builder(requireContext())
            .setFrameController(DorteriaFrameController(comicViewLayout, readerViewModel))
            .setBookProvider(bookProvider)
            .setChangeChapterHandler(eventHandler)
            .setComicConfig(readerConfig)
            .setCatalogProvider(ChapterNavigator())
            .setPageViewHolderProxy(DorteriaRendererProvider(readerViewModel))
            .setPageScrollHandler(scrollHandler)
            .setUiEventListener(ReaderScrollListener(readerViewModel))
            .build()
    }

    /**
     * The reader route was opened again for this book: the given chapter is loaded in place.
     */
    fun onChapterChanged(bookId: String, chapterId: String?) {
        if (bookId != this.bookId || !readerViewModel.hasComicClient()) {
            return
        }
        (readerViewModel.comicClient.frameController as DorteriaFrameController).loadChapter(chapterId)
    }

    /**
     * The retention dialog on leaving; true when it was shown, so the leave waits for it.
     */
    private fun showRetainDialog(): Boolean {
        val readTime = (System.currentTimeMillis() - enterTime) / 1000
        if (!retainReadHelper.canShowRetainDialog(readTime, readChapterIds.size)) {
            return false
        }
        val extras = activity?.intent?.extras
        return retainReadHelper.showRetainDialog(
            context,
            activity,
            bookId,
            extras?.getString("gender"),
            extras?.getString("module_name"),
            extras?.getString("top_tab_name"),
            extras?.getString("rank_sub_page")
        )
    }

    override fun onPageSlideTypeChanged(newType: Int) {
    }

    override fun onChapterSelected(chapterId: String?) {
        if (readerViewModel.hasComicClient()) {
            readerViewModel.saveReadProgress()
        }
    }

    override fun onBookChanged(bookId: String?) {
        bookId?.let { readChapterIds.add(it) }
    }

    override fun onResume() {
        super.onResume()
        ReadTimeTracker.startBook(bookId)
    }

    override fun onPause() {
        super.onPause()
        ReadTimeTracker.stopBook(bookId)
        if (readerViewModel.hasComicClient()) {
            readerViewModel.saveReadProgress()
        }
    }

    override fun onDestroyView() {
        directoryDisposable?.dispose()
        readerViewModel.loadState.removeObserver(chapterListObserver)
        if (readerViewModel.hasComicClient()) {
            readerUIView.unbind()
            chapterInfoView.release()
            comicViewLayout.observeEvents()
        }
        readerViewModel.stopObservingState()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ComicReaderFragment"
    }
}
