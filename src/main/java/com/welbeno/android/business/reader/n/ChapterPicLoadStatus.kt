package com.welbeno.android.business.reader.n

/***
 * 图片加载状态配置
 * */
data class ChapterPicLoadStatus(val chapterId: String, var successCount: Int = 0, var totalCount: Int = 0)
