/*
 * Builds footer holders by inflating the footer layout against the parent without attaching it.
 * Every holder it creates shares this one view model, so each footer can register itself there.
 */
package com.welbeno.android.business.trialread.page

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business_trialread_trialread_impl.R
import com.belnevio.comic.lib.contract.ViewGroupHolderFactory
import com.belnevio.comic.lib.recycler.ComicViewHolder

class FooterViewHolderFactory(
    private val viewModel: TrialReadViewModel
) : ViewGroupHolderFactory {
    override fun createViewHolder(parent: ViewGroup): ComicViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_trial_read_page_footer_item, parent, false)
        return FooterViewHolder(viewModel, itemView)
    }
}
