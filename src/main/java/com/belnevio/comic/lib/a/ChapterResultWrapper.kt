/*
 * Wraps loaded chapter content in a result with null as the second argument, giving chapter loads
 * the result type that the controller's map and zip expect.
 */
package com.belnevio.comic.lib.a

import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.result.Result as DataResult
import io.reactivex.functions.Function

object ChapterResultWrapper : Function<ChapterContent2, DataResult<ChapterContent2>> {
    override fun apply(it: ChapterContent2): DataResult<ChapterContent2> {
        return DataResult(it, null)
    }
}
