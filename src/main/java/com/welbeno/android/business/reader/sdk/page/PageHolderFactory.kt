/*
 * Creates page holders for the comic list. Each call inflates reader_comic_page_item without
 * attaching it to the parent and wraps it in a ComicPageHolder that shares the factory's single
 * ReaderViewModel.
 */
package com.welbeno.android.business.reader.sdk.page

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business_reader_reader_impl.R
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.recycler.ComicViewHolder

class PageHolderFactory(private val readerViewModel: ReaderViewModel) : ViewGroupHolderFactory {
    override fun createViewHolder(parent: ViewGroup): ComicViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.reader_comic_page_item, parent, false)
        return ComicPageHolder(readerViewModel, itemView)
    }
}
