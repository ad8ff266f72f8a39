/*
 * Shows one registry entry's name, description, owner and business in a list row. A tap runs that
 * entry by name through the pop-view manager and then sets the adapter's callback ready.
 */
package com.bytedance.ies.popviewmanager.debug.force

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.popviewmanager.PopViewManager
import com.bytedance.ies.popviewmanager.R

class RegistryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class RegistryClickListener(
        private val registryData: RegistryData,
        private val adapter: TriggerAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The adapter's force flag is read when the row is tapped, not when it was bound.
            PopViewManager.runById(
                registryData.name,
                adapter.forceEnabled,
                adapter.context
            )
            adapter.callback.setReady(true)
        }
    }

    fun bind(registryData: RegistryData, adapter: TriggerAdapter) {
        // A new listener is set on each bind, so a recycled row acts on the entry last bound to
        // it.
        itemView.setOnClickListener(RegistryClickListener(registryData, adapter))
        itemView.findViewById<TextView>(R.id.registry_name).text = registryData.name
        itemView.findViewById<TextView>(R.id.registry_desc).text = registryData.description
        itemView.findViewById<TextView>(R.id.registry_owner).text = registryData.owner
        itemView.findViewById<TextView>(R.id.registry_business).text = registryData.business
    }
}
