/*
 * Merges the results of loading the previous and next chapters into a shared ViewChapters during
 * prefetch. Only results whose isSuccess() is true overwrite the neighbour fields; otherwise the
 * values set earlier stay in place. The merge itself is the effect, so the function returns Unit.
 */
package com.belnevio.comic.lib.a

import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.ViewChapters
import com.belnevio.comic.lib.result.Result as DataResult
import io.reactivex.functions.BiFunction

class ChapterResultCombiner(private val data: ViewChapters) :
    BiFunction<DataResult<ChapterContent2>, DataResult<ChapterContent2>, Unit> {

    override fun apply(
        previousResult: DataResult<ChapterContent2>, nextResult: DataResult<ChapterContent2>
    ) {
        dispatchResults(previousResult, nextResult)
    }

    private fun dispatchResults(
        previousResult: DataResult<ChapterContent2>, nextResult: DataResult<ChapterContent2>
    ) {
        previousResult.takeIf { it.isSuccess() }?.let { data.preChapterContent = it.data }
        nextResult.takeIf { it.isSuccess() }?.let { data.nextChapterContent = it.data }
    }
}
