/*
 * Maps each kind of page item the reader can show to the view holder factory that draws it, and
 * gives every factory the same ReaderViewModel. The map covers six item classes: chapter labels,
 * invalid, error and loading pages, the book-end page, and the ChapterPageData item. A new map is
 * built on each getFactories call.
 */
package com.welbeno.android.business.reader.sdk.impl

import com.welbeno.android.business.reader.bookend.BookEndPageData
import com.welbeno.android.business.reader.bookend.BookEndRecommendFactory
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.page.ChapterPageData
import com.welbeno.android.business.reader.page.PageViewHolderFactory
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.business.reader.sdk.page.ErrorPageItem
import com.welbeno.android.business.reader.sdk.page.ErrorPageViewHolderFactory
import com.welbeno.android.business.reader.sdk.page.InvalidPageItem
import com.welbeno.android.business.reader.sdk.page.InvalidPageViewHolderFactory
import com.welbeno.android.business.reader.sdk.page.LoadingPageItem
import com.welbeno.android.business.reader.sdk.page.LoadingPageViewHolderFactory
import com.welbeno.android.business.reader.sdk.page.PageHolderFactory
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ViewHolderFactory
import com.belnevio.comic.lib.impl.ViewTypeRegistry
import com.belnevio.comic.lib.model.PageData

class DorteriaRendererProvider constructor(private val readerViewModel: ReaderViewModel) : ViewTypeRegistry() {

    /**
     * Keys are exact classes, so a page class that is not listed here, such as a subclass of a
     * listed type, has no entry in this map.
     */
    override fun getFactories(comicClient: ComicClient): Map<Class<out PageData>, ViewHolderFactory> {
        val map = mutableMapOf<Class<out PageData>, ViewHolderFactory>()
        map[ChapterLabelItem::class.java] = PageHolderFactory(readerViewModel)
        map[InvalidPageItem::class.java] = InvalidPageViewHolderFactory(readerViewModel)
        map[ErrorPageItem::class.java] = ErrorPageViewHolderFactory(readerViewModel)
        map[LoadingPageItem::class.java] = LoadingPageViewHolderFactory(readerViewModel)
        map[BookEndPageData::class.java] = BookEndRecommendFactory(readerViewModel)
        map[ChapterPageData::class.java] = PageViewHolderFactory(readerViewModel)
        return map
    }
}
