/*
 * Shows a full-screen notice that a chapter or volume is unavailable. On bind it sizes the view to
 * the window, then picks the message from the chapter's item info in the page loader.
 */
package com.welbeno.android.business.reader.sdk.page

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.ItemSubGenreType
import com.bytedance.common.utility.DisplayUtils
import com.belnevio.comic.lib.model.PageData

class InvalidPageViewHolder(readerViewModel: ReaderViewModel, itemView: View) :
    BasePageViewHolder(readerViewModel, itemView) {
    private val invalidView = itemView.findViewById<View>(R.id.invalidView)
    private val errorText = itemView.findViewById<TextView>(R.id.error_text)

    override fun bindPage(pageData: PageData) {
        super.bindPage(pageData)
        if (pageData !is InvalidPageItem) {
            return
        }
        val activity = ActivityUtils.getActivity(itemView)
        invalidView.layoutParams.also { lp ->
            lp.width = DisplayUtils.getScreenWidth(itemView.context)
            // Without an activity or decor view, the height is screen height plus status bar
            // height.
            lp.height = activity?.window?.decorView?.height
                    ?: (DisplayUtils.getScreenHeight(itemView.context) + DisplayUtils.getStatusBarHeight(itemView.context))
        }
        // The entry is looked up by the page's chapter id; a missing entry, missing item info or
        // any other sub-genre gives the chapter message rather than the volume message.
        val content = readerViewModel.pageLoader.chapterContents[pageData.chapterId]
        if (content?.itemInfo?.subGenre == ItemSubGenreType.VolumeItem) {
            errorText.text = itemView.resources.getString(R.string.vol_unavailable_text)
        } else {
            errorText.text = itemView.resources.getString(R.string.chapter_unavailable_text)
        }
    }
}
