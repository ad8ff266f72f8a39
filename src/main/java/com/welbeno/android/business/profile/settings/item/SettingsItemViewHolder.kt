/*
 * Base view holder for settings rows. Its bind toggles a divider and a bottom margin according to
 * the item's isSelected flag, and subclasses must call super.bind to keep that behavior.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.profile.settings.SettingItem
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible

abstract class SettingsItemViewHolder<T : SettingItem>(view: View) : RecyclerView.ViewHolder(view) {

    private val divider: View = view.findViewById(R.id.divider)

    open fun bind(data: T) {
        // With as?, layout params that are null or lack margins leave the margin untouched, and
        // only the divider changes.
        val params = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        if (data.isSelected) {
            divider.setGone()
            // 32dp
            params?.bottomMargin =
                (BaseApplication2.inst.resources.displayMetrics.density * 32 + 0.5f).toInt()
        } else {
            divider.setVisible()
            params?.bottomMargin = 0
        }
    }
}
