package com.welbeno.android.common.image

/**
 * 图片缓存检查回调
 */
interface CacheCheckCallback {
    // isCached: true 已缓存; false 未缓存
    fun onResult(isCached: Boolean)
}
