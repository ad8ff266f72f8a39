/*
 * Settings row for account deletion, bound to an AlwaysVisibleSettingItem.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.profile.settings.AlwaysVisibleSettingItem
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.ui.textview.setSansBoldText

class DeleteAccountViewHolder(view: View) : SettingsItemViewHolder<AlwaysVisibleSettingItem>(view) {

    private val deleteAccountContainer = view.findViewById<View>(R.id.deleteAccountTxtContainer)
    private val deleteAccountText = view.findViewById<TextView>(R.id.deleteAccountTxt)

    init {
        // The listener is attached once at construction rather than on each bind. It receives the
        // row's root view so it can take its context for routing.
        deleteAccountContainer.setOnClickListener(DeleteAccountClickListener(view))
    }

    override fun bind(data: AlwaysVisibleSettingItem) {
        super.bind(data)
        // Only the font style is reapplied on bind; this class adds no per-item data.
        deleteAccountText.setSansBoldText()
    }
}
