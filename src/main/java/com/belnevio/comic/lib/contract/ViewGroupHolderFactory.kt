/*
 * Builds a ComicViewHolder in one call straight from the parent ViewGroup.
 */
package com.belnevio.comic.lib.contract

import android.view.ViewGroup
import com.belnevio.comic.lib.recycler.ComicViewHolder

interface ViewGroupHolderFactory : ViewHolderFactory {
    fun createViewHolder(parent: ViewGroup): ComicViewHolder
}
