/*
 * Marks the end of the interceptor chain: it never calls proceed, logs the chapter id and page
 * count, and wraps the request's items unchanged into a DataBundle.
 */
package com.belnevio.comic.lib.chain

import com.belnevio.comic.lib.log.ComicLog

class ChapterPagingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): DataBundle {
        val chapterId = chain.source().config.chapterId
        val items = chain.source().items

        ComicLog.logResponseTime("章节原始内容插页完成, chapterId = %s, page size = %d", chapterId, items.size)

        return DataBundle(chapterId, items)
    }

}
