/*
 * Sets up one page's inner chapter list when the holder is built: a fast-scroll handle, a linear
 * layout, the section adapter, no overscroll effect and a right scrollbar inset. A scroll listener
 * refreshes the section's visible items on every scroll. It also sizes the recycled-view pool once
 * and relays each event to the listener passed in, which the outer adapter uses to forward only
 * the current tab's scrolls. If the view's activity is a LifecycleOwner and the section already
 * has a book id, the list is also bound through a located service.
 */
package com.welbeno.android.business.detail.adapter2

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.detail.adapter.ChapterListAdapter as BaseChapterAdapter
import com.welbeno.android.business.detail.widget.DetailFastScrollRecyclerView
import com.welbeno.android.business.reader.chapterlist.ReaderListBinder
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.extend.ExtendLinearLayoutManager
import com.welbeno.android.common.extensions.getDimensionPixelOffsetCompat
import com.welbeno.android.common.utils.ui.ActivityUtils
import my.maya.android.sdk.service_seek.ServiceLocator

open class ChapterListHolder(
    private val context: Context,
    private val mView: View,
    val adapter: BaseChapterAdapter,
    val scrollListener: RecyclerView.OnScrollListener?) : RecyclerView.ViewHolder(mView) {

    val recyclerView: DetailFastScrollRecyclerView = mView.findViewById(R.id.detail_chapters_rv)

    /**
     * Set on the first onScrolled so the pool size is worked out only once per holder.
     */
    private var autoScrolled: Boolean = false

    init {
        recyclerView.setHandleImage(R.drawable.detail_fastscroll_thumb)
        recyclerView.layoutManager = ExtendLinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // The right inset is the list's side padding minus the scroller width, for example 16px -
        // 4px gives 12px.
        recyclerView.setScrollBarPadding(
            0,
            0,
            getDimensionPixelOffsetCompat(R.dimen.detail_page_rv_left_right_padding)
                - getDimensionPixelOffsetCompat(R.dimen.detail_page_rv_scroller_width),
            0)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                adapter.refreshVisibleItems()
                // Size the recycled pool once, from the first page of visible items
                if (!autoScrolled) {
                    autoScrolled = true
                    val list = this@ChapterListHolder.recyclerView
                    // For example, first 3 and last 14 give 12, which becomes the pool limit for
                    // view type 0.
                    val visibleCount =
                        list.lastVisiblePosition - list.firstVisiblePosition + 1
                    list.recycledViewPool.setMaxRecycledViews(0, visibleCount)
                }
                scrollListener?.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollListener?.onScrollStateChanged(recyclerView, newState)
            }
        })
        val activity = ActivityUtils.getActivity(recyclerView)
        val lifecycleOwner = activity as? LifecycleOwner
        if (lifecycleOwner != null) {
            // bookInfo is read only here, so it must be set on the section before the holder is
            // built, as bindData does. A null id, or a service lookup that returns null, skips the
            // binding.
            val bookId = adapter.bookInfo?.id
            if (bookId != null) {
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/reader/api/preload/IComicPreloader;",
                    ReaderListBinder::class.java
                )?.bindRecyclerView(bookId, recyclerView, lifecycleOwner)
            }
        }
    }

}
