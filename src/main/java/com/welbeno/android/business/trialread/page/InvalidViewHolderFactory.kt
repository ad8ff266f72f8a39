/*
 * Builds holders for unavailable pages by inflating the invalid layout against the parent without
 * attaching it. Each holder shares this view model, which it reads to choose between volume and
 * chapter wording.
 */
package com.welbeno.android.business.trialread.page

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business_trialread_trialread_impl.R
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.recycler.ComicViewHolder

class InvalidViewHolderFactory(
    private val viewModel: TrialReadViewModel
) : ViewGroupHolderFactory {
    override fun createViewHolder(parent: ViewGroup): ComicViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_trial_read_page_invalid_layout, parent, false)
        return InvalidViewHolder(viewModel, itemView)
    }
}
