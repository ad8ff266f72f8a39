/*
 * Builds each reader page holder as a PageViewHolder around a fresh ChapterEndView, with the L1
 * color as background and full-width, wrap-content RecyclerView layout params.
 */
package com.welbeno.android.business.reader.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.common.view.ChapterEndView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.extensions.getColorCompat
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.recycler.ComicViewHolder

class PageViewHolderFactory(private val readerViewModel: ReaderViewModel) : ViewGroupHolderFactory {

    override fun createViewHolder(parent: ViewGroup): ComicViewHolder {
        val context = parent.context
        val view = ChapterEndView(context)
        view.setBackgroundColor(getColorCompat(R.color.color_L1))
        // Only the width is fixed here. PageViewHolder later switches the height between
        // WRAP_CONTENT and MATCH_PARENT according to the page-turn mode.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return PageViewHolder(readerViewModel, view)
    }
}
