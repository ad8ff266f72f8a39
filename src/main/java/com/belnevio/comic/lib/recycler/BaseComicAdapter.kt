/*
 * Abstract RecyclerView adapter that shows a list of PageData, using the client's
 * pageViewHolderProxy to map each page's class to a view type and each view type to a holder
 * factory. Holders from a ComplexViewHolderFactory may be wrapped in a ContentContainerLayout with
 * head and foot views from the client's changeChapterHandler. Subclasses decide how pages is
 * replaced, and holder lifecycle callbacks are forwarded to the holder.
 */
package com.belnevio.comic.lib.recycler

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ComplexViewHolderFactory
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.view.ContentContainerLayout

abstract class BaseComicAdapter(val comicClient: ComicClient) : RecyclerView.Adapter<ComicViewHolder>() {

    /**
     * Every adapter callback reads this list, so subclasses must notify the adapter after changing
     * it or positions stop matching.
     */
    var pages: MutableList<PageData> = ArrayList()

    override fun onBindViewHolder(comicViewHolder: ComicViewHolder, position: Int) {
        // When the root is a ContentContainerLayout its main view is the one whose params get
        // rewritten; otherwise the root is used and left untouched.
        val contentLayout = comicViewHolder.itemView as? ContentContainerLayout
        val itemView = contentLayout?.getMainView() ?: comicViewHolder.itemView
        comicViewHolder.bindPage(pages[position])
        // This runs after bindPage, so params set while binding are copied into
        // FrameLayout.LayoutParams.
        if (itemView != comicViewHolder.itemView) {
            itemView.layoutParams = FrameLayout.LayoutParams(itemView.layoutParams)
        }
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the page's runtime class, so pages of the same class always
        // share a view type.
        return comicClient.pageViewHolderProxy.getViewType(pages[position]::class.java)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComicViewHolder {
        val viewHolderFactory = comicClient.pageViewHolderProxy.getHolderFactory(viewType)
        val viewHolder = when (viewHolderFactory) {
            is ComplexViewHolderFactory -> {
                val headView = comicClient.changeChapterHandler.createView(true)
                val footView = comicClient.changeChapterHandler.createView(false)
                val defaultView = viewHolderFactory.createItemView(parent)
                // With neither head nor foot view the factory's item view is the holder root;
                // otherwise all three go into one ContentContainerLayout that becomes the root.
                val vh = if (headView == null && footView == null) {
                    viewHolderFactory.createViewHolder(defaultView)
                } else {
                    val contentLayout = ContentContainerLayout(
                        parent.context,
                        null,
                        0,
                        comicClient,
                        defaultView,
                        headView,
                        footView
                    )
                    viewHolderFactory.createViewHolder(contentLayout)
                }
                vh
            }
            is ViewGroupHolderFactory -> viewHolderFactory.createViewHolder(parent)
            else -> {
                // Only the two factory kinds above are handled; any other fails view creation.
                throw IllegalArgumentException("viewHolderFactory ${viewHolderFactory::class.java} is not recognized")
            }
        }
        return viewHolder
    }

    override fun onViewRecycled(holder: ComicViewHolder) {
        holder.onRecycled()
    }

    override fun onViewDetachedFromWindow(holder: ComicViewHolder) {
        holder.onDetached()
    }

    override fun onViewAttachedToWindow(holder: ComicViewHolder) {
        holder.onAttached()
    }

    abstract fun replacePages(data: List<PageData>)
}
