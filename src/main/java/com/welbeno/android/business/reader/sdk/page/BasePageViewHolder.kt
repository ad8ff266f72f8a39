/*
 * Base view holder for reader pages that stores the last bound page and, while the reader helper
 * does not yet report loading finished, reports a load-finish event once the item view is first
 * about to draw. The event carries the module name from the activity's track params, the comic id
 * and the current progress chapter id. Subclasses call super.bindPage before checking their own
 * page type, so pageData is set for every bind.
 */
package com.welbeno.android.business.reader.sdk.page

import android.view.View
import android.view.ViewTreeObserver
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.recycler.ComicViewHolder
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.fulfill

abstract class BasePageViewHolder(val readerViewModel: ReaderViewModel, itemView: View) :
    ComicViewHolder(itemView) {
    /**
     * Set only by bindPage; because it is lateinit, reading it before the first bind throws.
     */
    protected lateinit var pageData: PageData

    init {
        // report the module name once, right before the page is first drawn
        if (!readerViewModel.readerHelper.isLoadFinished()) {
            itemView.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener before anything else limits the report to one per
                    // holder, even if the view draws many times.
                    itemView.viewTreeObserver.removeOnPreDrawListener(this)
                    val activity = ActivityUtils.getActivity(itemView)
                    val trackParams = TrackParams()
                    // If the activity is not a TrackNode, nothing is reported, but the listener is
                    // already removed, so no retry happens.
                    if (activity is TrackNode) {
                        activity.fulfill(trackParams)
                        val moduleName = trackParams.get("module_name", "")
                        readerViewModel.readerHelper.reportLoadFinish(
                            moduleName,
                            readerViewModel.comicClient.bookProvider.comicId,
                            readerViewModel.comicClient.bookProvider.comic.progressData.chapterId
                        )
                    }
                    return true
                }
            })
        }
    }

    override fun bindPage(pageData: PageData) {
        this.pageData = pageData
    }

}
