/*
 * Marker page item with no members of its own; ErrorPageViewHolder binds it and retries loading
 * its chapterId.
 */
package com.welbeno.android.business.reader.sdk.page

import com.welbeno.android.business.reader.sdk.impl.ReaderPageItem

class ErrorPageItem(pageIndex: Int, name: String = "", chapterId: String = "", allPageSize: Int = 0, pageSize: Int = 0) : ReaderPageItem(pageIndex, name, chapterId, allPageSize, pageSize) {
}
