/*
 * Builds InvalidPageViewHolder instances by inflating reader_page_invalid_layout against the
 * parent without attaching it, and hands every holder the same ReaderViewModel, so all of them
 * share the page loader and reader helper.
 */
package com.welbeno.android.business.reader.sdk.page

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business_reader_reader_impl.R
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.recycler.ComicViewHolder

class InvalidPageViewHolderFactory(private val readerViewModel: ReaderViewModel): ViewGroupHolderFactory {
    override fun createViewHolder(parent: ViewGroup): ComicViewHolder {
        return InvalidPageViewHolder(readerViewModel,LayoutInflater.from(parent.context).inflate(R.layout.reader_page_invalid_layout,parent,false))
    }
}
