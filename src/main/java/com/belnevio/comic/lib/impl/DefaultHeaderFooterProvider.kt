/*
 * Default header and footer provider: each view it creates is a TurnHintTextView built on the
 * client's context. The height methods use the isHeader flag to choose between a fixed 120f size
 * and MATCH_PARENT. Chapter changes are only logged. setClient must run first, because createView
 * and both height methods read the client without checking whether it is set.
 */
package com.belnevio.comic.lib.impl

import android.view.View
import android.view.ViewGroup
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.HeaderFooterProvider
import com.belnevio.comic.lib.log.ComicLog
import com.belnevio.comic.lib.model.ChapterChangedArgs
import com.belnevio.comic.lib.reflect.dpToPx
import com.belnevio.comic.lib.view.TurnHintTextView

open class DefaultHeaderFooterProvider : HeaderFooterProvider {
    private lateinit var client: ComicClient

    /**
     * Throws UninitializedPropertyAccessException if setClient has not been called yet.
     */
    override fun createView(isHeader: Boolean): View = TurnHintTextView(client.context)

    override fun onChapterChanged(args: ChapterChangedArgs) {
        if (!this::client.isInitialized) return
        args.comicCatalog ?: return
        ComicLog.debug("onHandleChapterChange ChapterChangedArgs=$args")
    }

    /**
     * A header gets the dpToPx value for 120f; for a footer this returns MATCH_PARENT.
     * getFooterHeight below does the reverse.
     */
    override fun getHeaderHeight(isHeader: Boolean) =
        if (isHeader) dpToPx(client.context, 120f) else ViewGroup.LayoutParams.MATCH_PARENT

    override fun getFooterHeight(isHeader: Boolean) =
        if (!isHeader) dpToPx(client.context, 120f) else ViewGroup.LayoutParams.MATCH_PARENT

    override fun setClient(comicClient: ComicClient) {
        client = comicClient
    }

    override fun release() {}

}
