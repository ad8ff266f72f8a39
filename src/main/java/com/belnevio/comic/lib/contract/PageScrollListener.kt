/*
 * Receives page scroll updates, and the client and release through ClientLifecycle.
 */
package com.belnevio.comic.lib.contract

import com.belnevio.comic.lib.model.PageScrollArgs

interface PageScrollListener : ClientLifecycle {
    fun onPageScroll(args: PageScrollArgs)
}
