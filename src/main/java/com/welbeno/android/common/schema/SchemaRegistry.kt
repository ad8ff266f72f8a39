/*
 * Maps a route host to a SchemaProcessor, creating the detail or reader handler on first request
 * and caching it, so later calls for that host get the same instance.
 */
package com.welbeno.android.common.schema

import com.welbeno.android.business.detail.ComicDetailSchemaHandler
import com.welbeno.android.business.reader.impl.ReaderSchemaHandler

/**
 * schema 注册管理
 */
object SchemaRegistry {
    private val processors: MutableMap<String, SchemaProcessor> =
        LinkedHashMap()

    fun getProcessor(host: String): SchemaProcessor? {
        // 先从缓存中取
        if (processors.containsKey(host)) {
            return processors[host]
        }
        // 创建新的，并缓存
        when (host) {
            "//book_detail" -> {
                val processor = ComicDetailSchemaHandler()
                processors[host] = processor
                return processor
            }
            "//reader" -> {
                val processor = ReaderSchemaHandler()
                processors[host] = processor
                return processor
            }
            else -> return null
        }
    }
}
