/*
 * Wraps a comic page view and an optional header and footer view in one FrameLayout. The header
 * and footer are sized by the client's chapter-change handler, and all three are handed back
 * through the ComicViewHost methods.
 */
package com.belnevio.comic.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ComicViewHost

class ContentContainerLayout(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0,
    private val client: ComicClient,
    private val mainView: View,
    private val headerView: View?,
    private val footerView: View?
) : FrameLayout(context, set, defStyle), ComicViewHost {
    init {
        // Full width with wrap-content height, so the container is as tall as its tallest child.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Both dimensions come from changeChapterHandler, queried with true here for the header
        // and with false below for the footer.
        headerView?.also {
            addView(it, FrameLayout.LayoutParams(
                client.changeChapterHandler.getHeaderHeight(true),
                client.changeChapterHandler.getFooterHeight(true)
            ))
        }
        footerView?.also {
            addView(it, FrameLayout.LayoutParams(
                client.changeChapterHandler.getHeaderHeight(false),
                client.changeChapterHandler.getFooterHeight(false)
            ))
        }
        // Added last, so it is drawn above the header and footer; its child index is 0, 1 or 2
        // depending on how many of those exist.
        addView(mainView)
    }

    override fun getMainView(): View = mainView

    override fun getView(isHeader: Boolean): View? {
        return if (isHeader) headerView else footerView
    }
}
