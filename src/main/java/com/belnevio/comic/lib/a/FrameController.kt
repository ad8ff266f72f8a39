/*
 * Base class for the component that loads chapters into the comic list, with a subclass supplying
 * comicRecyclerView. ComicClient hands itself over through setClient, and until then
 * isClientAttached returns false. applyPageTurnMode saves the mode in the client config and then
 * applies it to the list, so it needs an attached client.
 */
package com.belnevio.comic.lib.a

import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ClientLifecycle
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.recycler.ComicRecyclerView

abstract class FrameController : ClientLifecycle {

    lateinit var client: ComicClient
        private set
    lateinit var comicRecyclerView: ComicRecyclerView

    override fun setClient(comicClient: ComicClient) {
        this.client = comicClient
    }

    fun isClientAttached(): Boolean {
        return ::client.isInitialized
    }

    abstract fun loadCurrentChapter()

    fun applyPageTurnMode(pageTurnMode: PageTurnMode) {
        client.comicConfig.setConfig(pageTurnMode)
        comicRecyclerView.setPageTurnMode(pageTurnMode)
    }

    abstract fun loadProgress(
        progressData: ProgressData,
        iFrameChange: EventMarker,
    )
}
