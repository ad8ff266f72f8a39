/*
 * Creates the TrialReadProvider for the comic library and keeps it in innerProvider. applyProgress
 * must run before createProvider for its chapter id to reach the provider.
 */
package com.welbeno.android.business.trialread.comic.impl

import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ComicStore
import com.belnevio.comic.lib.loader.BaseComicLoader

class TrialReadProviderFactory(comicId: String, private val readerViewModel: TrialReadViewModel) :
    BaseComicLoader(comicId) {
    /**
     * Reading this before createProvider throws UninitializedPropertyAccessException; each
     * createProvider call replaces it.
     */
    lateinit var innerProvider: TrialReadProvider
    private var chapterId: String? = null

    fun applyProgress(chapterId: String?) {
        this.chapterId = chapterId
    }

    override fun createProvider(comicClient: ComicClient): ComicStore {
        innerProvider = TrialReadProvider(readerViewModel)
        innerProvider.setCurrentChapterId(chapterId)
        return innerProvider
    }
}
