/*
 * Row holder that shows a region code and reports taps to the listener from its latest bind.
 */
package com.welbeno.android.business.homepage.region

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var listener: RegionListener? = null

    /**
     * The row view must be a TextView, or the cast fails.
     */
    fun bind(region: String, listener: RegionListener?) {
        (itemView as TextView).text = region
        this.listener = listener
        itemView.setOnClickListener {
            this.listener?.onRegionSelected(region)
        }
    }
}
