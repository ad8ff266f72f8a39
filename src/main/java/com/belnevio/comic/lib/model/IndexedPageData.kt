/*
 * PageData subclass with a protected constructor that fixes every base value; it adds an index
 * only this class can set.
 */
package com.belnevio.comic.lib.model

open class IndexedPageData protected constructor() : PageData(0, null, "", 0, 0) {
    var index = 0
        private set

}
