/*
 * Renders the settings list by mapping each SettingItem's viewType code to a layout and a view
 * holder. getItemViewType reads the code from the item, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder marks only the last row as selected and then hands the item to
 * the holder's bind. Callers own items and must notify the adapter after changing it.
 */
package com.welbeno.android.business.profile.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.profile.settings.item.CommentSwitchViewHolder
import com.welbeno.android.business.profile.settings.item.DefinitionHolder
import com.welbeno.android.business.profile.settings.item.DeleteAccountViewHolder
import com.welbeno.android.business.profile.settings.item.DownloadViewHolder
import com.welbeno.android.business.profile.settings.item.LanguageViewHolder
import com.welbeno.android.business.profile.settings.item.LogoutViewHolder
import com.welbeno.android.business.profile.settings.item.NotificationViewHolder
import com.welbeno.android.business.profile.settings.item.SettingsItemViewHolder
import com.welbeno.android.business_profile_profile_impl.R

class SettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * List order is display order, and the last entry is the one bound with isSelected true.
     */
    val items = mutableListOf<SettingItem>()

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes: 1 preload, 2 definition, 3 language, 4 notification, 5 logout, 6 delete account,
        // 7 show comment.
        return when (viewType) {
            1 -> {
                return DownloadViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_preload, parent, false)
                )
            }
            2 -> {
                return DefinitionHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_definition, parent, false)
                )
            }
            3 -> {
                return LanguageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_language, parent, false)
                )
            }
            4 -> {
                return NotificationViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_notification, parent, false)
                )
            }
            5 -> {
                return LogoutViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_logout, parent, false)
                )
            }
            6 -> {
                return DeleteAccountViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_delete_account, parent, false)
                )
            }
            7 -> {
                return CommentSwitchViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_show_comment, parent, false)
                )
            }
            else -> {
                // A code outside 1 to 7 falls back to the preload layout and DownloadViewHolder
                // instead of throwing.
                return DownloadViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.setting_item_preload, parent, false)
                )
            }
        }
    }

    /**
     * The cast below checks only the holder's class at runtime, because the type argument is
     * erased. Each holder gets the correct item only while its viewType code and the item class
     * agree.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        // Recomputed on every bind and true only at the final position; e.g., with 5 items only
        // position 4 gets true.
        data.isSelected = position == items.lastIndex
        (holder as SettingsItemViewHolder<SettingItem>).bind(data)
    }
}
