/*
 * Builds a new PageViewHolder on each call. It inflates layout_trial_read_comic_page_item against
 * the parent without attaching it, and gives every holder the same TrialReadViewModel the factory
 * was created with.
 */
package com.welbeno.android.business.trialread.page

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business_trialread_trialread_impl.R
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.recycler.ComicViewHolder

class PageViewHolderFactory(private val readerViewModel: TrialReadViewModel) :
    ViewGroupHolderFactory {
    override fun createViewHolder(parent: ViewGroup): ComicViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_trial_read_comic_page_item, parent, false)
        return PageViewHolder(readerViewModel, itemView)
    }
}
