/*
 * Declares a single callback that reports a selected position.
 */
package com.welbeno.android.business.bookshelf.component.favor

interface FavorSelectCallback {
    fun onSelected(position: Int)
}
