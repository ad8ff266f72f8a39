/*
 * Shows a full-screen error page for a chapter and tries to replace it with that chapter's real
 * pages. Binding sizes the error view and sets a hint that depends on connectivity. When the
 * network is up, binding starts a load at once; the retry button starts the same load. A load
 * fetches the chapter through ComicDataHelper, then swaps this item in the adapter's page list for
 * the loaded pages, restores reading progress and posts a RefreshEvent. The loading flag and the
 * disposable are shared by bind, the completion callback and onRecycled.
 */
package com.welbeno.android.business.reader.sdk.page

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.data.ComicDataHelper
import com.welbeno.android.business.reader.data.Completion
import com.welbeno.android.business.reader.sdk.impl.ReaderPageAdapter
import com.welbeno.android.business.reader.sdk.progress.RefreshEvent
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.loading.DragonLoadingFrameLayout
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.NetworkUtils
import com.belnevio.comic.lib.model.PageData
import com.dorteria.android.common.view.NetworkErrorMessages
import io.reactivex.disposables.Disposable

class ErrorPageViewHolder(readerViewModel: ReaderViewModel, itemView: View) :
    BasePageViewHolder(readerViewModel, itemView) {
    private val errorView = itemView.findViewById<View>(R.id.error)
    private val errorActionView = itemView.findViewById<View>(R.id.pageErrorActionView)
    private val errorHint = itemView.findViewById<TextView>(R.id.error_text)
    
    private val loadingView = itemView.findViewById<DragonLoadingFrameLayout>(R.id.loading_view)
    /**
     * Guards loadChapter so a bind-time load and a retry click cannot start two fetches at once;
     * completion and onRecycled clear it.
     */
    private var loading = false
    /**
     * Kept so onRecycled can dispose a fetch that is still pending.
     */
    private var loadDisposable: Disposable? = null
    
    override fun bindPage(pageData: PageData) {
        super.bindPage(pageData)
        // Other page types leave the views untouched, though super.bindPage has already stored
        // pageData.
        if (pageData !is ErrorPageItem) {
            return
        }
        loadingView.visibility = View.GONE
        errorActionView.visibility = View.VISIBLE
        
        val activity = ActivityUtils.getActivity(itemView)
        errorView.layoutParams.also { lp ->
            lp.width = DisplayUtils.getScreenWidth(itemView.context)
            // With no activity or decor view, the height falls back to screen height plus status
            // bar height, so the page still fills the window.
            lp.height = activity?.window?.decorView?.height
                    ?: (DisplayUtils.getScreenHeight(itemView.context) + DisplayUtils.getStatusBarHeight(itemView.context))
        }
        // bind click to load chapter the error page stands for
        errorActionView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View) {
                loadChapter(pageData)
            }
        })

        val context = itemView.context
        // When the network is up but the chapter still failed, the timeout text is shown; when it
        // is down, the platform disconnection message is shown.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            errorHint.text = context.resources.getString(R.string.network_timeout_text)
        } else {
            val text = NetworkErrorMessages.getDisconnectionMessage(context)
            errorHint.text = text
        }
        
        // The automatic retry runs only when the network is up; offline, the user must tap the
        // action view.
        if (NetworkUtils.isNetworkAvailable(itemView.context)) {
            loadChapter(pageData)
        }
    }
    
    private fun loadChapter(pageData: ErrorPageItem) {
        if (loading) {
            return
        }
        loadingView.visibility = View.VISIBLE
        errorActionView.visibility = View.GONE

        // Set before the fetch, so a click during loading returns at the early exit above.
        loading = true
        loadDisposable = ComicDataHelper.fetchChapters(
            readerViewModel, arrayListOf(pageData.chapterId),
            object : Completion {
                override fun onComplete() {
                    loading = false
                    loadingView.visibility = View.GONE
                    val chapterId = pageData.chapterId
                    // The loaded pages are not passed to onComplete; they are read from the
                    // comic's chapterContentMap by this chapter id.
                    val chapterContent = readerViewModel.comicClient.bookProvider.comic.chapterContentMap[chapterId]
                    val newPages = chapterContent?.pages
                    // A missing chapter or empty page list counts as failure and brings back the
                    // retry button.
                    if (newPages.isNullOrEmpty()) {
                        loadingView.visibility = View.GONE
                        errorActionView.visibility = View.VISIBLE
                        return
                    }
                    // A chapter that loads as a single ErrorPageItem is still a failure, so this
                    // error page stays instead of being swapped for another error page.
                    if (newPages.size == 1 && newPages.first() is ErrorPageItem) {
                        loadingView.visibility = View.GONE
                        errorActionView.visibility = View.VISIBLE
                        return
                    }
                    val readerPageAdapter =
                        readerViewModel.comicClient.frameController.comicRecyclerView.adapter as ReaderPageAdapter
                    val index = readerPageAdapter.pages.indexOf(pageData)
                    // A result of -1 means this error item is no longer in the adapter's list, so
                    // there is nothing to replace.
                    if (index == -1) {
                        loading = false
                        errorActionView.visibility = View.VISIBLE
                        loadingView.visibility = View.GONE
                        return
                    }
                    // replace the error page with the loaded chapter's pages
                    readerPageAdapter.pages.remove(pageData)
                    // Removal is notified before the insert so adapter positions stay consistent:
                    // with the error item at index 4 and 20 loaded pages, position 4 is removed,
                    // then positions 4 to 23 are inserted.
                    readerPageAdapter.notifyItemRemoved(index)
                    readerPageAdapter.pages.addAll(index, newPages)
                    readerPageAdapter.notifyItemRangeInserted(index, newPages.size)
                    // Re-applies the stored progress after the list has shifted.
                    readerPageAdapter.scrollToProgress(readerViewModel.comicClient.bookProvider.comic.progressData)
                    // Tells rawDataObservable observers that the page list changed.
                    readerViewModel.comicClient.rawDataObservable.post(RefreshEvent())
                }
            }
        )
    }

    override fun onRecycled() {
        loading = false
        // Disposes the fetch unless it is already disposed; visibility is not reset here, because
        // bindPage sets it again on the next bind.
        if (loadDisposable?.isDisposed != true) {
            loadDisposable?.dispose()
        }
    }
}
