/*
 * Shows a trigger's name and scene in a list row. A tap dequeues that trigger by name through the
 * pop-view manager and then sets the adapter's callback ready.
 */
package com.bytedance.ies.popviewmanager.debug.force

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.popviewmanager.PopViewManager
import com.bytedance.ies.popviewmanager.R

class TriggerViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {

    class TriggerClickListener(
        private val triggerData: TriggerData,
        private val adapter: TriggerAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            PopViewManager.dequeueTrigger(
                triggerData.name,
                adapter.context
            )
            adapter.callback.setReady(true)
        }
    }

    /**
     * Bind item
     */
    fun bind(triggerData: TriggerData, adapter: TriggerAdapter) {
        // The listener is replaced on every bind, so a recycled row dequeues the trigger currently
        // shown in it.
        itemView.setOnClickListener(TriggerClickListener(triggerData, adapter))
        itemView.findViewById<TextView>(R.id.trigger_name).text = triggerData.name
        itemView.findViewById<TextView>(R.id.trigger_scene).text = triggerData.scene
    }
}
