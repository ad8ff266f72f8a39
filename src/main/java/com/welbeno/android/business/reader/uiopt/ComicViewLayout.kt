/*
 * Hosts the comic reader inside a BaseComicView by inflating its layout and supplying the comic
 * view and a ReaderPageAdapter. Once a ComicClient is bound, it attaches scroll, preload,
 * over-scroll and exposure listeners to the recycler view. It also observes the view model's
 * wifiQualityData, so each definition change updates page spacing and preloads visible images.
 * Chapter changes replace the preload listener, and page-turn mode changes switch the over-scroll
 * view between horizontal and vertical. bindReaderViewModel must run before the client is bound,
 * and observeEvents undoes the adapter and the observer.
 */
package com.welbeno.android.business.reader.uiopt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.exposure.ExposureHelper
import com.welbeno.android.business.reader.scroll.ReaderScrollListener
import com.welbeno.android.business.reader.sdk.impl.OverScrollListener
import com.welbeno.android.business.reader.sdk.impl.ReaderConfig
import com.welbeno.android.business.reader.sdk.impl.ReaderPageAdapter
import com.welbeno.android.business.reader.sdk.util.ImageLoadHelper
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.scroll.RecyclerPreloadScrollListener
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ReaderSettings
import com.belnevio.comic.lib.event.Receiver
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.belnevio.comic.lib.ui.firstLastTips.OverScrollView
import com.belnevio.comic.lib.view.BaseComicView
import com.belnevio.comic.lib.view.ComicView

class ComicViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComicView(context, attrs, defStyleAttr) {

    /**
     * Kept in a field so observeEvents can remove the same instance that was registered. The cast
     * assumes the client's config is a ReaderConfig and throws otherwise.
     */
    private val pageDefinitionObserver = Observer<Int> { definition ->
        (comicClient.comicConfig as ReaderConfig).setSpacing(definition)
        ImageLoadHelper.preloadVisibleImages(definition, comicClient.frameController.comicRecyclerView)
    }

    /**
     * Read in onClientBound and by the chapter receiver; accessing it before bindReaderViewModel
     * throws UninitializedPropertyAccessException.
     */
    lateinit var readerViewModel: ReaderViewModel
    /**
     * Preload listener attached for the current chapter; it stays null until the first chapter
     * change arrives.
     */
    private var scrollListener: RecyclerPreloadScrollListener<PageData>? = null

    override val layoutId: Int
        get() = R.layout.reader_comic_view_new

    override fun createComicView(): ComicView {
        return findViewById(R.id.comicView)
    }

    override fun createAdapter(): BaseComicAdapter {
        return ReaderPageAdapter(comicClient)
    }

    override fun onClientBound(client: ComicClient) {
        comicRecyclerView.bindComicClient(client)
        comicRecyclerView.addOnScrollListener(ReaderScrollListener())
        val definitionData = readerViewModel.wifiQualityData
        // LiveData calls the observer only while lifecycleOwner is active, and it delivers the
        // current value at once if one is set, so spacing is applied on the first bind as well.
        definitionData.observe(readerViewModel.lifecycleOwner, pageDefinitionObserver)
        scrollForward()
        scrollBackward()
    }

    private fun scrollForward() {
        comicClient.rawDataObservable.register(object : Receiver<ChapterChangedArgs> {
            override fun onReceive(args: ChapterChangedArgs) {
                // Removing the old listener before adding the new one keeps at most one preload
                // listener attached across chapter changes.
                scrollListener?.let { listener ->
                    comicRecyclerView.removeOnScrollListener(listener)
                }
                val callback = readerViewModel.preloadManager
                // Built fresh for each chapter change from the view model's preload manager and
                // the current adapter; the cast throws if the adapter is not a ReaderPageAdapter.
                val newListener = RecyclerPreloadScrollListener<PageData>(
                    callback,
                    comicRecyclerView.comicAdapter as ReaderPageAdapter,
                    6
                )
                comicRecyclerView.addOnScrollListener(newListener)
                scrollListener = newListener
            }
        })
    }

    private fun scrollBackward() {
        // Sets the starting orientation from the config; the listener below keeps it in step with
        // later page-turn mode changes.
        if (comicClient.comicConfig.isHorizontal) {
            (findViewByIdCached(R.id.overScrollView) as OverScrollView?)?.setOrientation(LinearLayoutManager.HORIZONTAL)
        } else {
            (findViewByIdCached(R.id.overScrollView) as OverScrollView?)?.setOrientation(LinearLayoutManager.VERTICAL)
        }
        comicClient.comicConfig.setListener(object : ReaderSettings.Listener {
            override fun onConfigChanged(turnMode: PageTurnMode) {
                // TURN_LEFT and TURN_RIGHT page horizontally; every other mode falls back to
                // vertical.
                when (turnMode) {
                    PageTurnMode.TURN_LEFT,
                    PageTurnMode.TURN_RIGHT -> {
                        (findViewByIdCached(R.id.overScrollView) as OverScrollView?)?.setOrientation(
                            LinearLayoutManager.HORIZONTAL
                        )
                    }
                    else -> {
                        (findViewByIdCached(R.id.overScrollView) as OverScrollView?)?.setOrientation(
                            LinearLayoutManager.VERTICAL
                        )
                    }
                }
            }
        })
        val recyclerView = comicClient.frameController.comicRecyclerView
        // Unlike the nullable lookups above, this cast is non-null, so binding fails if the layout
        // has no overScrollView.
        val scrollView = findViewByIdCached(R.id.overScrollView) as OverScrollView
        val listener = OverScrollListener(readerViewModel, scrollView)
        recyclerView.addOverScrollListener(listener)
        comicClient.frameController
            .comicRecyclerView
            .addOnScrollListener(ScrollStateListener())
    }

    /**
     * Detaches the adapter and stops observing the page definition.
     */
    fun observeEvents() {
        comicRecyclerView.adapter = null
        readerViewModel.wifiQualityData.removeObserver(pageDefinitionObserver)
    }

    /**
     * Sets the view model used by this layout.
     */
    fun bindReaderViewModel(readerViewModel: ReaderViewModel) {
        this.readerViewModel = readerViewModel
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each view is looked up once and the result is reused. A missing view is stored as null and
     * so is searched again on the next call, while a found view is never refreshed.
     */
    fun findViewByIdCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    class ScrollStateListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Exposure is reported only when scrolling comes to rest, not for positions passed
            // during a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ExposureHelper.exposeVisibleItems(recyclerView)
            }
        }
    }
}
