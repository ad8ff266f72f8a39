/*
 * A feed cell holding a whole CellViewData. Its book and sub-cell wrappers are built lazily on
 * first access, so they do not see later changes to the data.
 */
package com.welbeno.android.busuness.feed.api.model.cell

import com.welbeno.android.model.CellViewData

open class GroupCell(val cellViewData: CellViewData?) : BaseFeedCell() {
    var cellIndex: Int? = null

    val bookDataList: List<BookCell>? by lazy {
        cellViewData?.books?.map {
            BookCell().apply {
                book = it
            }
        }
    }

    val subCellList: List<GroupCell>? by lazy {
        cellViewData?.subCells?.filter {
            (it.books?.size ?: 0) >= 3
        }?.map {
            GroupCell(it).apply {
                // Each sub-cell copies the parent's cellIndex as it stands at first access.
                cellIndex = this@GroupCell.cellIndex
            }
        }
    }
}
