/*
 * Pairs a chapter's item detail with its position in a built list. Equality and hashCode use both
 * fields, so the same detail at two indexes gives two different entries.
 */
package com.welbeno.android.business.detail.chapter

import com.welbeno.android.model.ItemDetail
import java.io.Serializable

class ChapterInfo(val itemDetail: ItemDetail, val index: Int) : Serializable {
    override fun equals(other: Any?): Boolean {
        return when {
            (this === other) -> true
            (other is ChapterInfo) -> itemDetail == other.itemDetail && index == other.index
            else -> false
        }
    }

    override fun hashCode(): Int {
        return itemDetail.hashCode() * 31 + index
    }

    override fun toString() = "ChapterInfo(itemDetail=$itemDetail, index=$index)"
}
