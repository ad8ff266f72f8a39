package com.welbeno.android.business.paymark.paymark_api.callback

/**
 * 支付打点基本结构
 */
interface PayMarkCallbackRegistry {

    /**
     * 提供监听器注册接口
     *
     * @param listener [BookInfoListener]
     */
    fun addListener(listener: BookInfoListener)

    /**
     * 提供监听器移除接口
     *
     * @param listener [BookInfoListener]
     */
    fun removeListener(listener: BookInfoListener)

    /**
     * 提供打点上报接口
     *
     * @param event 事件id
     * @param content 事件参数
     * @param eventDesc 事件描述
     */
    fun reportEvent(event: Int, content: String, eventDesc: String)
}
