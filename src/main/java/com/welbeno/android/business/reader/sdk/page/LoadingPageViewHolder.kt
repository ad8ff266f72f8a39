/*
 * Shows a full-screen loading placeholder for a LoadingPageItem, sizing the loading view to the
 * screen width and the window's decor view height when bound.
 */
package com.welbeno.android.business.reader.sdk.page

import android.view.View
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.bytedance.common.utility.DisplayUtils
import com.belnevio.comic.lib.model.PageData

class LoadingPageViewHolder(readerViewModel: ReaderViewModel, itemView: View) :
    BasePageViewHolder(readerViewModel, itemView) {
    private val loadingView = itemView.findViewById<View>(R.id.loading_view)

    override fun bindPage(pageData: PageData) {
        super.bindPage(pageData)
        // Other page types keep whatever size the view had, though super still stores pageData.
        if (pageData !is LoadingPageItem) {
            return
        }
        val activity = ActivityUtils.getActivity(itemView)
        loadingView.layoutParams.also { lp ->
            lp.width = DisplayUtils.getScreenWidth(itemView.context)
            // Without an activity or decor view, the height is screen height plus status bar
            // height.
            lp.height = activity?.window?.decorView?.height
                ?: (DisplayUtils.getScreenHeight(itemView.context) + DisplayUtils.getStatusBarHeight(itemView.context))
        }
        val height = loadingView.layoutParams.height
        val dp5 = DisplayUtils.dip2Px(itemView.context, 5.0f)
    }

}
