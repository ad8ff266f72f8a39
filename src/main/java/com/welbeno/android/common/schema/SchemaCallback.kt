package com.welbeno.android.common.schema

/**
 * 由上一层结束上层瞬时页，and 跳转 homepage
 */
interface SchemaCallback {
    /**
     * SchemaActivity finishes itself in both callbacks. onHomeFallback first opens "//homepage" in
     * a cleared task.
     */
    fun onSchemaHandled()
    fun onHomeFallback()
}
