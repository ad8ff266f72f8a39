/*
 * Creates the reader's comic provider for the library and hands it a start chapter: applyProgress
 * records the id and createProvider copies it into each new provider, so only ids applied before
 * creation take effect.
 */
package com.welbeno.android.business.reader.sdk.impl

import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ComicStore
import com.belnevio.comic.lib.loader.BaseComicLoader

class DorteriaComicProviderFactory(
    comicId: String,
    private val readerViewModel: ReaderViewModel
) : BaseComicLoader(comicId) {

    /**
     * Assigned only in createProvider; reading it earlier throws.
     */
    lateinit var innerProvider: DorteriaComicProvider

    private var currentChapterId: String? = null
    fun applyProgress(chapterId: String) {
        currentChapterId = chapterId
    }

    override fun createProvider(comicClient: ComicClient): ComicStore {
        innerProvider = DorteriaComicProvider(readerViewModel)
        innerProvider.currentChapterId = currentChapterId
        return innerProvider
    }
}
