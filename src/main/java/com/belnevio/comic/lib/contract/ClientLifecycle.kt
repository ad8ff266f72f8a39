/*
 * Adds a setClient hook that hands over the ComicClient to Releasable's release.
 */
package com.belnevio.comic.lib.contract

import com.belnevio.comic.lib.ComicClient

interface ClientLifecycle : Releasable{
    fun setClient(comicClient: ComicClient)
}
