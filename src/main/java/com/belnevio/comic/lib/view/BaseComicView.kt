/*
 * Abstract reader frame that inflates a subclass layout, obtains a ComicView and its
 * ComicRecyclerView, and in bindComicClient wires the recycler, adapter and client events
 * together. Chapter-change events go to the client's changeChapterHandler and page-change events
 * save reading progress. Tap and long press, unless the client's uiEventListener intercepts them,
 * scroll the recycler by a page-sized step whose direction follows the configured PageTurnMode.
 */
package com.belnevio.comic.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ClickEventListener
import com.belnevio.comic.lib.event.Receiver
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.model.ClickArgs
import com.belnevio.comic.lib.model.DefaultReaderEvent
import com.belnevio.comic.lib.model.PageChangedArgs
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.recycler.BaseComicAdapter
import com.belnevio.comic.lib.recycler.ComicRecyclerView

abstract class BaseComicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ClickEventListener {

    /**
     * 持有 client
     */
    lateinit var comicClient: ComicClient

    /**
     * 内部外层 view 包含一个内部提供滑动手势判断的 ComicView
     */
    private val comicView: ComicView

    /**
     * 漫画内容滑动 controller
     */
    val comicRecyclerView: ComicRecyclerView

    abstract val layoutId: Int

    abstract fun createComicView(): ComicView

    /**
     * This runs in the superclass constructor before subclass fields are initialized, so layoutId
     * and createComicView must not depend on subclass state; a layoutId kept in a backing field
     * would still read 0 here.
     */
    init {
        View.inflate(context, layoutId, this)
        comicView = createComicView()
        comicRecyclerView = comicView.recyclerView
    }

    protected abstract fun onClientBound(client: ComicClient)

    fun bindComicClient(client: ComicClient) {
        // Set first because every following step reads it; a click handler running before this
        // throws for an uninitialized lateinit.
        comicClient = client
        observeEvents()
        configureRecycler(client)
        onClientBound(client)
    }

    private fun observeEvents() {
        comicClient.rawDataObservable.register(object : Receiver<ChapterChangedArgs> {
            override fun onReceive(it: ChapterChangedArgs) {
                comicClient.changeChapterHandler.onChapterChanged(it)
            }
        })
        comicClient.rawDataObservable.register(object : Receiver<PageChangedArgs> {
            override fun onReceive(it: PageChangedArgs) {
                comicClient.bookProvider
                    .saveProgress(ProgressData(it.newPageData.chapterId, it.newPageData.pageIndex), DefaultReaderEvent())
            }
        })
    }

    private fun configureRecycler(client: ComicClient) {
        // Each call installs a fresh adapter from createAdapter, and eventListener routes the
        // recycler's clicks to onTap, onDoubleTap and onLongPress.
        comicRecyclerView.setPageTurnMode(client.comicConfig.config)
        comicRecyclerView.setAdapter(createAdapter())
        comicRecyclerView.bindComicClient(client)
        comicRecyclerView.eventListener = this
    }

    /**
     * 创建适配器
     */
    abstract fun createAdapter(): BaseComicAdapter

    override fun onTap(args: ClickArgs) {
        if (comicClient.uiEventListener.interceptTap(args)) return
        scrollBackward()
    }

    override fun onDoubleTap(args: ClickArgs) {
        // No default action follows a double tap, intercepted or not.
        if (comicClient.uiEventListener.interceptDoubleTap(args)) return
    }

    override fun onLongPress(args: ClickArgs) {
        if (comicClient.uiEventListener.interceptLongPress(args)) return
        scrollForward()
    }

    private fun scrollForward() {
        if (!canTurnPage()) return
        when (comicClient.comicConfig.config) {
            PageTurnMode.NOT_SET, PageTurnMode.TURN_UP_DOWN -> {
                // Two thirds of the height, truncated: a height of 1000 scrolls 666 px, and
                // scrollBackward uses -666.
                val deltaY = measuredHeight / 3f * 2
                comicRecyclerView.smoothScrollBy(0, deltaY.toInt())
            }
            PageTurnMode.TURN_RIGHT -> {
                // Horizontal modes move one full view width; TURN_RIGHT scrolls with a negative dx
                // and TURN_LEFT with a positive one, reversed in scrollBackward.
                comicRecyclerView.smoothScrollBy(-measuredWidth, 0)
            }
            PageTurnMode.TURN_LEFT -> {
                comicRecyclerView.smoothScrollBy(measuredWidth, 0)
            }
        }
    }

    private fun scrollBackward() {
        if (!canTurnPage()) return
        when (comicClient.comicConfig.config) {
            PageTurnMode.NOT_SET, PageTurnMode.TURN_UP_DOWN -> {
                val deltaY = -measuredHeight / 3f * 2
                comicRecyclerView.smoothScrollBy(0, deltaY.toInt())
            }
            PageTurnMode.TURN_RIGHT -> {
                comicRecyclerView.smoothScrollBy(measuredWidth, 0)
            }
            PageTurnMode.TURN_LEFT -> {
                comicRecyclerView.smoothScrollBy(-measuredWidth, 0)
            }
        }
    }

    /**
     * 判断是否可以翻页
     */
    private fun canTurnPage(): Boolean {
        // Both scroll methods do nothing unless the client's config reports isAttached.
        return comicClient.comicConfig.isAttached
    }

}
