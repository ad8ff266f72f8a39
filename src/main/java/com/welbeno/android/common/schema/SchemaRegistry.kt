package com.welbeno.android.common.schema

// PENDING(issue 13) import com.welbeno.android.business.detail.ComicDetailSchemaHandler
import com.welbeno.android.business.reader.impl.ReaderSchemaHandler

/**
 * schema 注册管理
 */
object SchemaRegistry {
    private val processors: MutableMap<String, SchemaProcessor> =
        LinkedHashMap()

    /**
     * The host must include the "//" prefix. Each known host gets one processor, created on first
     * lookup and reused after that. Unknown hosts return null and are not cached.
     */
    fun getProcessor(host: String): SchemaProcessor? {
        // 先从缓存中取
        if (processors.containsKey(host)) {
            return processors[host]
        }
        // 创建新的，并缓存
        when (host) {
            "//book_detail" -> {
                // PENDING(issue 13) val processor = ComicDetailSchemaHandler()
                // PENDING(issue 13) processors[host] = processor
                // PENDING(issue 13) return processor
                return null // PENDING(issue 13)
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
