/*
 * Wraps one book as a recent-list row of view type 1.
 */
package com.welbeno.android.business.bookshelf.component.recent

import com.welbeno.android.common.adapter.ViewTypeItem
import com.welbeno.android.model.ApiBookInfo

class ShelfRecentBookItem(var bookInfo: ApiBookInfo) : ViewTypeItem {
    override val viewType: Int = 1
}
