/*
 * Builds a holder in two calls: one creates the item view from the parent, the other wraps that
 * view in a ComicViewHolder.
 */
package com.belnevio.comic.lib.contract

import android.view.View
import android.view.ViewGroup
import com.belnevio.comic.lib.recycler.ComicViewHolder

interface ComplexViewHolderFactory : ViewHolderFactory {
    fun createItemView(parent: ViewGroup): View
    fun createViewHolder(itemView: View): ComicViewHolder
}
