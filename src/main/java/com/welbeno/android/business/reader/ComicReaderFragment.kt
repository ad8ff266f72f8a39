/*
 * Runs the comic reader in stages. onViewCreated reads the book and chapter from the arguments and
 * wires up ReaderViewModel. requestDirectory then fetches the directory once, and
 * onDirectoryLoaded seeds the page loader with the contents that came with it, builds the
 * ComicClient on the first success and binds the views to it. Code that runs afterwards checks
 * hasComicClient, because the directory may never arrive. On leaving, showRetainDialog chooses
 * between the add-to-shelf guide and the retention dialog from the seconds since enterTime and the
 * size of readChapterIds. onPause saves progress, and onDestroyView releases what
 * onDirectoryLoaded bound.
 */
package com.welbeno.android.business.reader

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alvabex.lib.track.TrackNode
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.reader.chapter.ComicChapterInfoView
import com.welbeno.android.business.reader.common.favor.FavorHintView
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
import com.welbeno.android.common.keys.KeyEventListener
import com.welbeno.android.business.repository.ComicReadProgressDao
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.model.GetDirectoryInfoData
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.loader.ChapterNavigator
import com.belnevio.comic.lib.model.ScaleRestrict
import io.reactivex.disposables.Disposable
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * The comic reader: loads the book's directory, builds the ComicClient over the reader's
 * provider, frame controller and page renderers, and hosts the page view, the title and tool bars
 * and the chapter list sheet. Arguments are the reader route's extras (book_id, chapter_id, ...).
 */
class ComicReaderFragment : Fragment(), ReaderSettingsCallback, KeyEventListener {

    /**
     * These five are set in onViewCreated. Of the overrides, only onBackPressed checks whether
     * readerViewModel has been set.
     */
    private lateinit var readerViewModel: ReaderViewModel
    private lateinit var comicViewLayout: ComicViewLayout
    private lateinit var readerUIView: ReaderUIView
    private lateinit var chapterInfoView: ComicChapterInfoView
    private lateinit var retainReadHelper: RetainReadHelper

    /**
     * Empty when the argument is missing. onChapterChanged ignores any other book id.
     */
    private var bookId = ""
    /**
     * A blank chapter_id becomes null, and then buildComicClient applies no chapter to the book
     * provider.
     */
    private var chapterId: String? = null
    /**
     * Kept so that onDestroyView can dispose the directory request.
     */
    private var directoryDisposable: Disposable? = null
    /**
     * Limits requestDirectory to one request at a time. A failure clears it so a later call can
     * try again, and a success leaves it set.
     */
    private var dataRequested = false
    /**
     * Set in onViewCreated. The leave prompts and the favour hint measure whole seconds from it,
     * so 95 400 ms later gives 95.
     */
    private var enterTime = 0L
    /**
     * Being a set, an id added twice counts once. Its size is passed as the read count to the
     * guide, retention and hint checks, and only onBookChanged adds to it.
     */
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
        // An empty string counts the same as an absent chapter.
        chapterId = arguments?.getString("chapter_id")?.takeIf { it.isNotEmpty() }
        comicViewLayout = view.findViewById(R.id.readerComicView)
        readerUIView = view.findViewById(R.id.readerUIView)
        chapterInfoView = view.findViewById(R.id.readerChapterInfoView)

        readerViewModel = ViewModelProvider(this).get(ReaderViewModel::class.java)
        readerViewModel.enterReader(bookId, viewLifecycleOwner)
        // Tied to viewLifecycleOwner, yet onDestroyView also removes this observer by hand.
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
    fun requestDirectory() {
        // A call while a request is pending, after a success, or with no view, does nothing.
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
                    // The view can be gone by the time the answer comes. The data is then dropped
                    // and dataRequested stays true.
                    if (view != null) {
                        onDirectoryLoaded(data)
                    }
                }

                override fun onFailed(retry: Boolean, errCode: Int) {
                    ComicLogger.error(TAG, "load directory failed: retry=$retry code=$errCode")
                    // Clearing the flag lets the next requestDirectory call try again; nothing
                    // here retries on its own.
                    dataRequested = false
                }
            })
    }

    /**
     * Each call updates the directory info and merges contents. The client, the view bindings and
     * the start of loading happen only on the first call that finds no client.
     */
    private fun onDirectoryLoaded(data: GetDirectoryInfoData) {
        val pageLoader = readerViewModel.pageLoader
        pageLoader.directoryInfo = data
        readerViewModel.directoryInfoData.value = data
        // The contents that came with the directory need no second request.
        data.itemData?.itemContents?.let { pageLoader.chapterContents.putAll(it) }
        // Volume contents go into the same map as chapter contents, and putAll lets a volume entry
        // replace a chapter entry with the same id.
        data.volumeData?.itemContents?.let { pageLoader.chapterContents.putAll(it) }
        if (readerViewModel.hasComicClient()) {
            return
        }
        val client = buildComicClient()
        // The view model and the page loader both hold this same client.
        readerViewModel.comicClient = client
        pageLoader.comicClient = client
        // Pages of the contents that came with the directory.
        pageLoader.chapterContents.keys.forEach { id ->
            pageLoader.buildPageList(id)?.let { pages ->
                val content = com.belnevio.comic.lib.model.ChapterContent2(id)
                // Ids whose page list comes back null get no entry in the comic's content map.
                content.pages.addAll(pages)
                client.bookProvider.comic.chapterContentMap[id] = content
            }
        }
        comicViewLayout.bindComicClient(client)
        // This listener is a separate instance from the ReaderScrollListener given to the builder
        // as the UI event listener.
        ReaderScrollListener(readerViewModel).addScrollListener(comicViewLayout)
        readerUIView.bind(readerViewModel)
        // Binds the title and tool bars to the loaded book and shows the favour state.
        readerUIView.refreshFavorState()
        readerUIView.setBackPressedListener(object : ReaderToggle {
            // The getter calls showRetainDialog each time it is read, so reading isEnabled may
            // show a prompt. It is true when one was shown.
            override val isEnabled: Boolean
                get() = showRetainDialog()
        })
        chapterInfoView.bind(readerViewModel)
        chapterInfoView.attach()
        // The add-to-shelf bubble comes with the bars and goes with them.
        readerViewModel.needResetState.observe(viewLifecycleOwner, Observer { visible -> showFavorHint(visible == true) })
        readerViewModel.recommendRepository.initLoad()
        // Page loading starts only after the views, bars and chapter sheet are bound to the
        // client.
        client.bookProvider.startLoading()
    }

    private fun buildComicClient(): ComicClient {
        val pageLoader = readerViewModel.pageLoader
        // Spacing falls back to 3 while the view model has no value, and the turn mode follows the
        // page loader's reader mode.
        val readerConfig = ReaderConfig()
            .setScaleRestrict(ScaleRestrict())
            .setSpacing(readerViewModel.wifiQualityData.value ?: 3)
            .setPageTurnMode(ReaderHelper.toTurnMode(pageLoader.getReaderMode()))
        val bookProvider = DorteriaComicProviderFactory(bookId, readerViewModel).apply {
            // A chapter is applied to the provider's progress only when the arguments named one.
            chapterId?.let { applyProgress(it) }
        }
        val eventHandler = ReaderEventHandler(readerViewModel).apply {
            // The fragment is the listener for both the event handler and the scroll handler,
            // which is where its chapter, book and slide-type callbacks come from.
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
        // Ignored for another book or before the client exists. The cast relies on the frame
        // controller being the DorteriaFrameController set in buildComicClient.
        if (bookId != this.bookId || !readerViewModel.hasComicClient()) {
            return
        }
        (readerViewModel.comicClient.frameController as DorteriaFrameController).loadChapter(chapterId)
    }

    /**
     * The prompts on leaving: the add-to-shelf guide for a book not on the shelf, else the
     * retention dialog; true when one was shown, so the leave waits for it.
     */
    private fun showRetainDialog(): Boolean {
        // Whole seconds since entry; 200 500 ms gives 200.
        val readTime = (System.currentTimeMillis() - enterTime) / 1000
        // When the guide is shown, the retention dialog is not considered.
        if (showFavorGuide(readTime)) {
            return true
        }
        // retainReadHelper decides from the seconds and the read count, and false lets the leave
        // go ahead.
        if (!retainReadHelper.canShowRetainDialog(readTime, readChapterIds.size)) {
            return false
        }
        // Each entry extra from the activity's intent is null when absent and is passed on as it
        // is.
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

    private fun showFavorGuide(readTime: Long): Boolean {
        // No guide without an activity or a client, when the book is already on the shelf, or when
        // favorManager's thresholds are not met.
        val activity = activity ?: return false
        if (!readerViewModel.hasComicClient() || readerViewModel.pageLoader.isInBookshelf(bookId)
            || !readerViewModel.favorManager.shouldShowGuide(readTime, readChapterIds.size)
        ) {
            return false
        }
        val pageLoader = readerViewModel.pageLoader
        // Rank score and label come from the page loader first and fall back to the hot_score and
        // hot_list extras. The cast requires the host activity to be a TrackNode.
        return readerViewModel.favorManager.showGuideDialog(
            bookId,
            readerViewModel.comicClient.bookProvider.comic.progressData.chapterId,
            activity,
            activity as TrackNode,
            pageLoader.getThumbUrl(),
            pageLoader.getRankScore() ?: activity.intent?.getStringExtra("hot_score"),
            pageLoader.getRankLabelKey() ?: activity.intent?.getStringExtra("hot_list"),
            pageLoader.directoryInfo,
            checkGuide = true,
            checkPopup = true
        )
    }

    private fun showFavorHint(barsVisible: Boolean) {
        // Unlike showFavorGuide, a host that is not a TrackNode just skips the hint.
        val trackNode = activity as? TrackNode ?: return
        val pageLoader = readerViewModel.pageLoader
        readerViewModel.favorStore.show(
            pageLoader.isLocalSettingEnabled(),
            pageLoader.isInBookshelf(bookId),
            barsVisible,
            requireContext(),
            trackNode,
            bookId,
            (System.currentTimeMillis() - enterTime) / 1000,
            readChapterIds.size,
            favorHintListener,
            -1f,
            true
        )
    }

    /**
     * onAdd puts the directory's book on the shelf and stamps its time. Expanding the hint hides
     * the bar's favour button, and collapsing it shows the button again.
     */
    private val favorHintListener = object : FavorHintView.Listener {
        override fun onAdd() {
            val shelfService = ServiceLocator.getService(
                "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                BookshelfView::class.java
            )
            shelfService.bindBook(readerViewModel.pageLoader.directoryInfo?.bookInfo)
            shelfService.updateBookTime(bookId, System.currentTimeMillis(), true)
        }

        override fun onExpanded() {
            readerUIView.hideFavorButton()
        }

        override fun onCollapsed() {
            readerUIView.showFavorButton()
        }
    }

    /**
     * The system back goes the way of the title bar's back: it closes the settings panel, or
     * waits for a leave prompt.
     */
    override fun onBackPressed(): Boolean {
        // Before onViewCreated, false lets the back press proceed.
        if (!this::readerViewModel.isInitialized) {
            return false
        }
        // An open settings panel is closed first, and that alone consumes the back press.
        if (readerViewModel.toastState.value == true) {
            readerViewModel.toastState.value = false
            return true
        }
        return showRetainDialog()
    }

    /**
     * Keys are never consumed here, down or up.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean = false

    override fun onPageSlideTypeChanged(newType: Int) {
    }

    override fun onChapterSelected(chapterId: String?) {
        if (readerViewModel.hasComicClient()) {
            // Progress is saved on each chapter selection, but only once the client exists.
            readerViewModel.saveReadProgress()
        }
    }

    override fun onBookChanged(bookId: String?) {
        // Adds the id it is given to readChapterIds; a null is skipped.
        bookId?.let { readChapterIds.add(it) }
    }

    override fun onResume() {
        super.onResume()
        // Settings changed elsewhere (the settings page) apply on return.
        readerViewModel.hasSettingsChanged()
        // Paired with stopBook in onPause.
        ReadTimeTracker.startBook(bookId)
    }

    override fun onPause() {
        super.onPause()
        ReadTimeTracker.stopBook(bookId)
        // Progress and the book's source language are saved only once the client exists.
        if (readerViewModel.hasComicClient()) {
            readerViewModel.saveReadProgress()
            // The book read is one the home page's continue-reading reminder may offer.
            val language = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage()
            ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;", ComicReadProgressDao::class.java)
                .updateBookSource(bookId, language)
        }
    }

    override fun onDestroyView() {
        // Disposed first, so a late directory answer does not reach onDirectoryLoaded.
        directoryDisposable?.dispose()
        readerViewModel.loadState.removeObserver(chapterListObserver)
        // Only the views bound in onDirectoryLoaded are released, so this is skipped when the
        // directory never loaded.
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
