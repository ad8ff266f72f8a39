/*
 * Builds feed cells from CellViewData and prunes them. buildBookCells wraps each book in an
 * anonymous BookCell whose view type is overridden for the comic unlimited show types. buildCell
 * wraps a whole CellViewData in a GroupCell. filterCells removes group cells whose content is too
 * thin to show. assignIndices records each GroupCell's list position. filterCells edits subCells
 * in place and removes cells from the list passed in, so indices assigned before it runs can stop
 * matching the final positions.
 */
package com.welbeno.android.busuness.feed.api

import com.welbeno.android.busuness.feed.api.model.cell.BaseFeedCell
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.busuness.feed.api.model.cell.GroupCell
import com.welbeno.android.model.CellStyleType
import com.welbeno.android.model.CellViewData
import com.welbeno.android.model.NovelShowType

class FeedCells {
    companion object {
        @JvmStatic
        fun buildBookCells(cellViewData: CellViewData): List<BookCell> {
            val comicBooks = mutableListOf<BookCell>()
            // A null books list yields an empty result.
            cellViewData.books?.forEach { bookInfo ->
                val bookCell = object : BookCell() {
                    // getCount serves as the view type matched by FeedItemAdapter.isForViewType.
                    // For example, COMIC_UNLIMITED with PARALLAX gives 1011, COMIC_UNLIMITED with
                    // any other style gives 1012, and COMIC_DOUBLE_UNLIMITED gives 1013.
                    override fun getCount(): Int {
                        cellViewData.showType?.let {
                            when (it) {
                                NovelShowType.COMIC_UNLIMITED -> {
                                    return if (cellViewData.cellStyleType == CellStyleType.PARALLAX) {
                                        1011
                                    } else {
                                        1012
                                    }
                                }
                                NovelShowType.COMIC_DOUBLE_UNLIMITED -> {
                                    return 1013
                                }
                                else -> {
                                }
                            }
                        }

                        // Other or null show types fall back to BookCell.getCount.
                        return super.getCount()
                    }
                }
                bookCell.book = bookInfo
                // The fallback getCount reads this field, so it must be set or the view type
                // becomes -1.
                bookCell.bindCellViewData = cellViewData

                comicBooks.add(bookCell)
            }
            return comicBooks
        }

        @JvmStatic
        fun buildCell(cellViewData: CellViewData, showType: Int? = null): GroupCell {
            val groupCell = GroupCell(cellViewData)
            // An explicit showType wins. Otherwise the data's show type value is used, else -1.
            // For example, buildCell(data, 5) gives 5 even when data.showType is set.
            groupCell.showType = showType ?: cellViewData.showType?.value ?: -1
            return groupCell
        }

        @JvmStatic
        fun filterCells(cellDatas: MutableList<BaseFeedCell>) {
            // Cells to drop are collected first and removed after the loop, since removing from
            // cellDatas during forEach would throw ConcurrentModificationException.
            val arrayList = arrayListOf<BaseFeedCell>()
            cellDatas.forEach {
                if (it is GroupCell) {
                    val cellViewData = it.cellViewData
                    // An unknown show type value skips to the next cell, so that cell is kept.
                    val showTypeEnum = NovelShowType.findByValue(it.showType) ?: return@forEach
                    when (showTypeEnum) {
                        NovelShowType.COMIC_RANKLIST -> {
                            val contentCells = mutableListOf<CellViewData>().apply {
                                cellViewData?.subCells?.forEach { subCell ->
                                    if (subCell.books?.isNotEmpty() == true && (subCell.books?.size ?: 0) >= 3) {
                                        // Only sub-cells with at least three books survive. For
                                        // example, sub-cells with 2, 3 and 5 books leave the last
                                        // two.
                                        add(subCell)
                                    }
                                }
                            }
                            if (contentCells.isNotEmpty()) {
                                cellViewData?.subCells = contentCells
                            } else {
                                // 说明全部屏蔽掉了，那么整个cell应该被移除
                                arrayList.add(it)
                            }
                        }
                        NovelShowType.COMIC_READING_HISTORY, NovelShowType.COMIC_ONE_N -> {
                            // Reading history and one-N cells are dropped below three books, and a
                            // null book list counts as zero.
                            if ((cellViewData?.books?.size ?: 0) < 3) {
                                arrayList.add(it)
                            }
                        }
                        NovelShowType.COMIC_BANNER, NovelShowType.COMIC_INLINE_BANNER -> {
                            // Banner cells are dropped when their picture list is null or empty.
                            if (cellViewData?.pictures.isNullOrEmpty()) {
                                arrayList.add(it)
                            }
                        }
                        else -> {
                            // donothing
                        }
                    }
                }
            }

            cellDatas.removeAll(arrayList)
        }

        fun assignIndices(cellDatas: MutableList<BaseFeedCell>) {
            cellDatas.forEachIndexed { index, cell ->
                if (cell is GroupCell) {
                    // The index counts every position in the list, including non-group cells. For
                    // example, in [BookCell, GroupCell] the group gets index 1.
                    cell.cellIndex = index
                }
            }
        }
    }
}
