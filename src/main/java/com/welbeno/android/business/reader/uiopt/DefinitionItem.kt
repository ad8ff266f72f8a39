/*
 * Toolbar list entry whose view type is fixed at 2.
 */
package com.welbeno.android.business.reader.uiopt

import com.welbeno.android.common.adapter.ViewTypeItem

class DefinitionItem : ViewTypeItem {

    override val viewType: Int
        get() = 2
}
