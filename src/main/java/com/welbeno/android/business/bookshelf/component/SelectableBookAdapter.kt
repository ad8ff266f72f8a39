/*
 * Base adapter for bookshelf lists that holds the genre value and the set of selected adapter
 * positions, which the sub-genre fragment reads and updates during drag selection. Subclasses
 * supply data loading through submitData and range selection through selectRange, and report count
 * changes to the listener set here.
 */
package com.welbeno.android.business.bookshelf.component

import com.welbeno.android.business.bookshelf.listener.BookSelectionListener
import com.welbeno.android.common.image.holder.ImageAdapter

/**
 * 书架内容列表抽象
 */
abstract class SelectableBookAdapter<T : BookshelfItemViewHolder> : ImageAdapter<T>() {
    // 书籍类型
    var selectedPosition = -1
    //选中的位置
    val selectedIds = mutableSetOf<Int>()
    //操作监听
    private var actionListener: BookSelectionListener? = null

    fun setActionListener(listener: BookSelectionListener?) {
        actionListener = listener
    }

    fun getActionListener(): BookSelectionListener? {
        return actionListener
    }

    abstract fun submitData(isMerge: Boolean = false)

    abstract fun selectRange(start: Int, end: Int, selected: Boolean)
}
