/*
 * Marker page item with no members of its own; LoadingPageViewHolder binds it to show a
 * full-screen loading placeholder.
 */
package com.welbeno.android.business.reader.sdk.page

import com.welbeno.android.business.reader.sdk.impl.ReaderPageItem

class LoadingPageItem(pageIndex: Int, name: String = "", chapterId: String = "", allPageSize: Int = 0, pageSize: Int = 0) : ReaderPageItem(pageIndex, name, chapterId, allPageSize, pageSize) {
    
}
