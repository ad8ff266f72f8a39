/*
 * Outer-list entry for the episode page; view type 1 matches tab 1.
 */
package com.welbeno.android.business.detail.adapter2

import com.welbeno.android.common.adapter.ViewTypeItem

class EpisodeItem : ViewTypeItem {
    override val viewType: Int
        get() = 1
}
