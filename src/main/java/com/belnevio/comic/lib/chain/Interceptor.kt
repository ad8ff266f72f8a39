/*
 * A chain step that turns a ChainRequest into a DataBundle.
 */
package com.belnevio.comic.lib.chain

interface Interceptor {
    fun intercept(chain: Chain): DataBundle

    interface Chain {
        fun source(): ChainRequest

        fun proceed(request: ChainRequest): DataBundle
    }
}
