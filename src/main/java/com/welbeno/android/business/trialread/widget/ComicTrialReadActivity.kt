/*
 * Hosts a comic trial read inside a sliding panel, and the getters hand the base class its views
 * from this layout. onCreate wires the view model to the activity and the reader view, then
 * retryLoad checks the network and requests the trial-read payload. On success, encrypted content
 * first gets its key and cipher on the view model, then applyTrialData runs. Readable books get a
 * ComicClient: the current chapter's pages are cached into the client, loading starts and the view
 * is bound. Other books are removed from the bookshelf and shown as unavailable. readerClient and
 * readerViewModel.comicClient always hold the same client.
 */
package com.welbeno.android.business.trialread.widget

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.trialread.ComicSimpleReaderView
import com.welbeno.android.business.trialread.activity.TrialReadActivity
import com.welbeno.android.business.trialread.comic.impl.ProviderMapFactory
import com.welbeno.android.business.trialread.comic.impl.ReaderConfig
import com.welbeno.android.business.trialread.comic.impl.TrialReadProviderFactory
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.ui.expandablelayout.DorteriaSlidingUpPanelLayout
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.BookStatus
import com.welbeno.android.model.GetTrialReadData
import com.welbeno.android.model.ItemCryptStatus
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.a.ChapterFrameController
import com.belnevio.comic.lib.impl.DefaultHeaderFooterProvider
import com.belnevio.comic.lib.impl.PageScrollHandler
import com.belnevio.comic.lib.loader.ChapterNavigator
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.ChapterLink
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ScaleRestrict
import com.google.android.material.appbar.AppBarLayout
import com.alvabex.lib.track.trackEvent
import io.reactivex.disposables.Disposable
import my.maya.android.sdk.service_seek.ServiceLocator

class ComicTrialReadActivity : TrialReadActivity() {

    /**
     * Created with the activity; its fields (comicClient, trialReadData, token, keyResolver,
     * panelState) are filled in step by step as loading goes on.
     */
    private val readerViewModel = TrialReadViewModel()

    /**
     * Null until applyTrialData builds a reader; cacheChapters reads it, so it must be set before
     * that call.
     */
    private var readerClient: ComicClient? = null

    override fun getLayoutId(): Int =
        R.layout.layout_comic_trial_read_activity

    override fun getSlidingPanel(): DorteriaSlidingUpPanelLayout =
        findViewById(R.id.sliding_layout)

    override fun getSheetView(): View =
        findViewById(R.id.trial_read_rootview)

    override fun getMaskView(): View =
        findViewById(R.id.trial_read_mask_bg)

    override fun getContentLayout(): View =
        findViewById(R.id.trial_read_view)

    override fun getRootGroup(): ViewGroup =
        findViewById(R.id.trial_read_chapters_rv_container)

    override fun getExitBtn(): ImageView =
        findViewById(R.id.trial_read_exit_icon)

    override fun getCategoryList(): RecyclerView =
        findViewById(R.id.trial_read_category_rv)

    override fun getMoreBtn(): View =
        findViewById(R.id.trial_read_more_btn)

    /**
     * Returns the reader's inner RecyclerView rather than the reader view, so the base class works
     * with the list that actually scrolls.
     */
    override fun getScrollableView(): View =
        findViewById<ComicSimpleReaderView>(R.id.trial_read_view).comicRecyclerView

    override fun getAppBar(): AppBarLayout =
        findViewById(R.id.trial_read_app_bar_layout)

    override fun getTitleView(): TextView =
        findViewById(R.id.trial_read_book_title)

    override fun getAbstractView(): TextView =
        findViewById(R.id.trial_read_book_abstract)

    /**
     * Null until a successful payload has been applied; updateHeader also reads it to pick the
     * lock status it tracks.
     */
    override fun getItemInfo(): ApiItemInfo? = readerViewModel.trialReadData?.itemContent?.itemInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is bound and given its repo and tracker before the reader view receives
        // it and before any request starts.
        readerViewModel.bind(this)
        readerViewModel.trialReadRepo = this
        readerViewModel.tracker = this
        findViewById<ComicSimpleReaderView>(R.id.trial_read_view).bindReaderViewModel(readerViewModel)
        // Set before retryLoad, so the time covers the whole load.
        readerViewModel.enterTime = System.currentTimeMillis()
        retryLoad()
    }

    /**
     * Offline means only the error state and no request; otherwise the loading state shows and
     * disposable is replaced by the new request.
     */
    override fun retryLoad() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError()
            return
        }
        commonLayout.showLoading()
        disposable = initPanel()
    }

    private fun initPanel(): Disposable {
        return requestTrialRead(bookId)
    }

    private fun requestTrialRead(comicId: String): Disposable {
        // A new cipher for each request: the repository takes the request key from it, and on
        // encrypted content this same instance becomes the view model's keyResolver.
        val encryptContext = ContentCipher()
        return TrialReadRepository.fetchTrialRead(comicId, encryptContext, object : TrialReadCallback<GetTrialReadData> {
            override fun onSuccess(result: GetTrialReadData) {
                // Encrypted content needs the key and cipher on the view model to be decoded.
                if (result.itemContent.cryptStatus == ItemCryptStatus.ENCRYPT) {
                    readerViewModel.token = result.key
                    readerViewModel.keyResolver = encryptContext
                }
                applyTrialData(result, encryptContext)
            }

            // Network errors and non-success codes both end here; result and code are dropped, and
            // applyTrialData(null) shows the error.
            override fun onFailed(result: Boolean, code: Int) {
                applyTrialData(null)
            }
        })
    }

    private fun applyTrialData(trialReadData: GetTrialReadData?, encryptContext: ContentCipher? = null) {
        if (trialReadData == null) {
            showError()
        } else {
            bookInfo = trialReadData.bookInfo
            bindBookInfo()
            // Only UpShelf and DownShelfAtDetail get a reader; every other status takes the
            // unavailable branch.
            if (trialReadData.bookInfo.bookStatus == BookStatus.UpShelf || trialReadData.bookInfo.bookStatus == BookStatus.DownShelfAtDetail) {
                // If createReader yields null, nothing in this block runs, including updateHeader,
                // which is the call that shows the content.
                createReader(bookId, trialReadData)?.apply {
                    readerClient = this
                    readerViewModel.comicClient = this
                    readerViewModel.trialReadData = trialReadData
                    // cacheChapters reads readerClient and readerViewModel.trialReadData, so both
                    // assignments above must come first or nothing is cached.
                    cacheChapters(trialReadData)
                    // Starts only after the chapter maps have been filled.
                    bookProvider.startLoading()
                    findViewById<ComicSimpleReaderView>(R.id.trial_read_view).bindComicClient(this)
                    // bindComicClient above already registered the view's event receivers.
                    updateHeader(trialReadData)
                }
            } else {
                // Books that are not readable anymore are dropped from the bookshelf.
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                    BookshelfView::class.java
                ).removeBookById(bookId)
                // The header is still filled in before the unavailable state is shown.
                updateHeader(trialReadData)
                showBookUnavailable()
            }
        }
    }

    private fun createReader(bookId: String, trialReadData: GetTrialReadData): ComicClient? {
        // Falls back to 3 while the live data has no value yet.
        val pageDefinition = readerViewModel.wifiQualityLiveData.value ?: 3
        val readerSettings = ReaderConfig()
            .setScaleRestrict(ScaleRestrict(1.0f, 1.0f, 1.0f, 1.0f))
            .setPageTurnMode(PageTurnMode.TURN_UP_DOWN)
            .setPageSpan(pageDefinition)
            .setScrollLocked(false)
        val bookProvider = TrialReadProviderFactory(bookId, readerViewModel).apply {
            // The item id may be null here, and it is passed on as is.
            applyProgress(trialReadData.itemContent?.itemInfo?.itemId)
        }
        return ComicClient.Builder(BaseApplication2.inst)
            .setFrameController(ChapterFrameController(findViewById<ComicSimpleReaderView>(R.id.trial_read_view)))
            .setBookProvider(bookProvider)
            .setChangeChapterHandler(DefaultHeaderFooterProvider())
            .setComicConfig(readerSettings)
            .setCatalogProvider(ChapterNavigator())
            .setPageViewHolderProxy(ProviderMapFactory(readerViewModel))
            .setPageScrollHandler(PageScrollHandler())
            .build()
    }

    private fun cacheChapters(trialReadData: GetTrialReadData) {
        val itemId = trialReadData.itemContent.itemInfo.itemId
        // Nothing is cached when the item id is null or loadChapterItems returns null.
        itemId?.apply {
            val chapterContent = ChapterContent2(itemId)
            val pageList = readerViewModel.loadChapterItems(itemId)
            pageList?.apply {
                chapterContent.pages.addAll(pageList)
                // The title falls back to an empty string when the view model has no title.
                val chapterLink = ChapterLink(itemId, readerViewModel.trialReadData?.itemContent?.itemInfo?.title ?: "")
                readerClient?.apply {
                    // Both maps are keyed by item id, so a second call for the same item replaces
                    // the entries.
                    bookProvider.comic.chapterLinkedHashMap.put(itemId, chapterLink)
                    bookProvider.comic.chapterContentMap.put(itemId, chapterContent)
                }
            }
        }
    }

    fun updateHeader(trialReadData: GetTrialReadData?) {
        val header = findViewById<View>(R.id.trial_read_chapters_rv_header)
        header.setVisible()
        // The update line is hidden when updateElement is null or empty.
        if (bookInfo?.updateInfo?.updateElement.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.trial_read_header_update_tv_container).setGone()
        } else {
            findViewById<LinearLayout>(R.id.trial_read_header_update_tv_container).setVisible()
            findViewById<TypefaceTextView>(R.id.trial_read_header_update_tv).text = bookInfo?.updateInfo?.updateElement
        }
        // Volume items use the trial_vol string and every other subgenre uses trial_episode, each
        // formatted with realChapterOrder.
        val typeTxt = trialReadData?.itemContent?.itemInfo?.subGenre == ItemSubGenreType.VolumeItem
        val countTxt = findViewById<TypefaceTextView>(R.id.trial_read_header_episodes_count)
        countTxt.text = resources.getString(if (typeTxt) R.string.trial_vol else R.string.trial_episode,
            trialReadData?.itemContent?.itemInfo?.realChapterOrder)

        // Ends the loading state started in retryLoad.
        commonLayout.showContent()
        // One-shot: the event fires once and the flag is cleared, so later calls don't send it
        // again until it is set to true again.
        if (goTrackPending) {
            trackEvent("go_trial_group") {
                it.put(
                    "lock_status", if (PayMarkHelper.isChapterUnlocked(getItemInfo()) == false) "lock" else "unlock"
                )
            }
            goTrackPending = false
        }
    }

    override fun onPanelStateChanged(panelState: DorteriaSlidingUpPanelLayout.PanelState) {
        // Only copies the state to the view model, which keeps the latest panel state.
        readerViewModel.panelState = panelState
    }

}
