/*
 * Adapter item for the reader options list that always reports view type 1.
 */
package com.welbeno.android.business.reader.uiopt

import com.welbeno.android.common.adapter.ViewTypeItem

class ReaderUiOptionItem : ViewTypeItem {
    override val viewType: Int
        get() = 1
}
