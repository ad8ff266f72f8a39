/*
 * Supplies the comic library's view type registry with a view holder factory for each page data
 * class used by trial reading: reader pages, the footer and invalid pages. Each call to
 * getFactories builds a fresh LinkedHashMap and new factory instances, all bound to the same view
 * model.
 */
package com.welbeno.android.business.trialread.comic.impl

import com.welbeno.android.business.trialread.page.FooterPageData
import com.welbeno.android.business.trialread.page.FooterViewHolderFactory
import com.welbeno.android.business.trialread.page.InvalidPageData
import com.welbeno.android.business.trialread.page.InvalidViewHolderFactory
import com.welbeno.android.business.trialread.page.PageViewHolderFactory
import com.welbeno.android.business.trialread.page.ReaderPageData
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ViewHolderFactory
import com.belnevio.comic.lib.impl.ViewTypeRegistry
import com.belnevio.comic.lib.model.PageData

class ProviderMapFactory(private val readerViewModel: TrialReadViewModel) : ViewTypeRegistry() {
    override fun getFactories(comicClient: ComicClient): Map<Class<out PageData>, ViewHolderFactory> {
        // LinkedHashMap keeps insertion order, so iteration yields the reader, footer, then
        // invalid entries.
        val factories: MutableMap<Class<out PageData>, ViewHolderFactory> = LinkedHashMap()
        factories[ReaderPageData::class.java] = PageViewHolderFactory(readerViewModel)
        factories[FooterPageData::class.java] = FooterViewHolderFactory(readerViewModel)
        factories[InvalidPageData::class.java] = InvalidViewHolderFactory(readerViewModel)
        return factories
    }
}
