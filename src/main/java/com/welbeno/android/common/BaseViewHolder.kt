package com.welbeno.android.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder base class for items in a RecyclerView.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Invoked by [BaseRecyclerAdapter] for each child holder of the RecyclerView.
     */
    open fun onAttach() {}
}
