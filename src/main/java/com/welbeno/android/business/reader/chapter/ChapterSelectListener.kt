package com.welbeno.android.business.reader.chapter

import com.welbeno.android.model.ItemSubGenreType

/**
 * 章节点击监听器
 * */
interface ChapterSelectListener {
    /**
     * 选中章节
     * */
    fun onChapterSelected(subGenre: ItemSubGenreType)
}
