/*
 * Ties each image holder's status listener to window attachment. RecyclerView's attach and detach
 * callbacks route into open hooks whose base bodies call the superclass callback, then register or
 * unregister. Overrides must call super, or the holder stays unsubscribed or stays subscribed.
 */
package com.welbeno.android.common.image.holder

import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.common.BaseRecyclerAdapter

abstract class ImageAdapter<VH : ImageViewHolder> : BaseRecyclerAdapter<VH>() {

    override fun onViewAttachedToWindow(holder: VH) {
        @Suppress("UNCHECKED_CAST")
        onHolderAttached(holder as VH)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        @Suppress("UNCHECKED_CAST")
        onHolderDetached(holder as VH)
    }

    open fun onHolderAttached(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.registerListener()
    }

    open fun onHolderDetached(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.unregisterListener()
    }
}
