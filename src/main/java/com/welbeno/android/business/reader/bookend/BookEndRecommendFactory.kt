/*
 * Builds the reader's end-of-book page by inflating reader_bookend_recommend into the parent
 * without attaching it, then wrapping it in a BookEndRecommendHolder that shares the reader's
 * ReaderViewModel.
 */
package com.welbeno.android.business.reader.bookend

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business_reader_reader_impl.R
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.recycler.ComicViewHolder

class BookEndRecommendFactory(private val readerViewModel: ReaderViewModel) :
    ViewGroupHolderFactory {

    override fun createViewHolder(parent: ViewGroup): ComicViewHolder {
        return BookEndRecommendHolder(
            readerViewModel, LayoutInflater.from(parent.context)
                .inflate(R.layout.reader_bookend_recommend, parent, false)
        )
    }
}
