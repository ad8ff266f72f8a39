/*
 * Outer-list entry for the volume page; view type 2 matches tab 2.
 */
package com.welbeno.android.business.detail.adapter2

import com.welbeno.android.common.adapter.ViewTypeItem

class VolumeItem : ViewTypeItem {
    override val viewType: Int
        get() = 2
}
