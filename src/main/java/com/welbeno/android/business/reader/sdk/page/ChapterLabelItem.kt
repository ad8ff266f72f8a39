/*
 * Page item for chapter labels, holding one optional label and a map from Int keys to label
 * strings, both empty at creation.
 */
package com.welbeno.android.business.reader.sdk.page

import com.welbeno.android.business.reader.sdk.impl.ReaderPageItem

class ChapterLabelItem(pageIndex: Int, name: String = "", chapterId: String = "", allPageSize: Int = 0, pageSize: Int = 0) : ReaderPageItem(pageIndex, name, chapterId, allPageSize, pageSize) {
    val labels: MutableMap<Int, String> = mutableMapOf()
    
    var label: String? = null
}
