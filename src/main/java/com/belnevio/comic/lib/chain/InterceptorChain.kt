/*
 * Runs a ChainRequest through an ordered list of interceptors and returns the resulting
 * DataBundle. setClient fills the list, so it must run before execute. Subclass interceptors from
 * getInterceptors come first, with nulls dropped, and ChapterPagingInterceptor is always appended
 * last. That final step returns without calling proceed, so it ends every chain.
 */
package com.belnevio.comic.lib.chain

import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ClientLifecycle

open class InterceptorChain : ClientLifecycle {
    lateinit var comicClient: ComicClient
    private val interceptors = ArrayList<Interceptor>()

    fun execute(pagingSource: ChainRequest): DataBundle {
        // Each execute builds a new RealChain starting at index 0, so no chain state is kept
        // between calls.
        return RealChain(pagingSource, interceptors, 0).proceed(pagingSource)
    }

    override fun release() {
    }

    override fun setClient(comicClient: ComicClient) {
        this.comicClient = comicClient

        getInterceptors()?.let {
            interceptors.addAll(it.filterNotNull())
        }
        interceptors.add(ChapterPagingInterceptor())
    }

    /**
     * Subclasses override this to insert their interceptors ahead of the built-in final step; null
     * adds none.
     */
    open fun getInterceptors(): List<Interceptor>? {
        return null
    }
}
