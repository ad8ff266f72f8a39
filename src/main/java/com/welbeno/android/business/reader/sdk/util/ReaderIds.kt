/*
 * Extension properties that read the comic id and the current chapter id from a ComicClient's
 * bookProvider; ReaderViewModel forwards to its comicClient.
 */
package com.welbeno.android.business.reader.sdk.util

import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.belnevio.comic.lib.ComicClient

val ComicClient.comicId: String
    get() = bookProvider.comicId

val ComicClient.currentChapterId: String
    get() = bookProvider.comic.progressData.chapterId

val ReaderViewModel.comicId: String
    get() = comicClient.comicId
