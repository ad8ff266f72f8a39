package com.welbeno.android.business.feed.rank.cell

/**
 * Cell change callback.
 */
interface CellChangeCallback<T> {

    /**
     * 数据加载成功
     */
    fun onSuccess(data: T)

    /**
     * 数据加载失败
     */
    fun onFailure()
}
