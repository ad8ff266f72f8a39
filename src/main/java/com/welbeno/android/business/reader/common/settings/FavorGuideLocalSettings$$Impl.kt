/*
 * Backs guideShowTime with the injected mStorage, kept as a decimal string under guide_show_time.
 * A read returns 0 when mStorage is null, when its d check on the key is false, or when the text
 * is not a number ("12x" gives 0, "120" gives 120); a write does nothing without mStorage.
 */
package com.welbeno.android.business.reader.common.settings

import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.api.h
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `FavorGuideLocalSettings$$Impl`(private var mStorage: h?) : FavorGuideLocalSettings {

    companion object {
        private val GSON: Gson = Gson()
    }

    private val mCachedSettings = ConcurrentHashMap<String, Any>();
    private val mInstanceCreator = object : d {
        override fun <T : Any?> a(c: Class<T>?): T? {
            return null
        }
    }

    override var guideShowTime: Long
        get() {
            val storage = mStorage;
            return if (storage?.d("guide_show_time") == true) {
                return storage.a("guide_show_time")?.toLongOrNull() ?: 0L
            } else 0L
        }
        set(time) {
            mStorage?.apply {
                a("guide_show_time", time.toString())
                a()
            }
        }
}
