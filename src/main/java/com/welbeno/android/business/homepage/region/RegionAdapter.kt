/*
 * Lists four fixed region codes in a RecyclerView, one row each, and passes the listener to every
 * bound row.
 */
package com.welbeno.android.business.homepage.region

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business_homepage_homepage_impl.R

class RegionAdapter : RecyclerView.Adapter<RegionViewHolder>() {

    private val regions = listOf("US", "CN", "ID", "JP")
    /**
     * Read at bind time, so rows bound earlier keep the old listener until they are rebound.
     */
    var listener: RegionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.inhouse_region_item, parent, false)
        return RegionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        holder.bind(regions[position], listener)
    }

    override fun getItemCount(): Int = regions.size
}
