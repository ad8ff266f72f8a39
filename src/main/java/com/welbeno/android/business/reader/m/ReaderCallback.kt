package com.welbeno.android.business.reader.m

import android.app.Activity
import com.belnevio.comic.lib.model.Comic

/**
 * 将Reader对外的部分方法抽出来
 */
interface ReaderCallback {

    /**
     * 获取当前阅读页码
     */
    fun getCurrentPage(): Int

    /**
     * 获取当前状态(是否在加载)
     */
    fun isLoading(): Boolean

    /**
     * Reader是否在某个Activity中显示
     */
    fun isAttachedTo(activity: Activity): Boolean

    /**
     * 更新当前页码
     */
    fun setCurrentPage(number: Int)

    /**
     * 设置监听
     */
    fun setReaderListener(comic: Comic)

    /**
     * 更新划页数目
     */
    fun setPageCount(number: Int)
}
