package com.welbeno.android.common

import androidx.recyclerview.widget.RecyclerView

/**
 * Base RecyclerView adapter that calls [BaseViewHolder.onAttach] on every
 * current child ViewHolder extending BaseViewHolder.
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only holders currently laid out as children are visited, so recycled or detached holders
        // get no onAttach call.
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            (holder as? BaseViewHolder)?.onAttach()
        }
    }
}
