/*
 * Reports how long a local database query took and whether it succeeded, as a single tracking
 * event. reportQueryDbData wraps its arguments in a QueryDbEventParams and passes it to
 * TrackNodeHelper.trackEvent. The params class then writes the language, result, error details,
 * time and a fixed app id in onTrack.
 */
package com.welbeno.android.business.reader.n

import com.welbeno.android.common.extensions.toInt
import com.welbeno.android.common.language.LocaleManager
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 埋点数据上报类
 */
object QueryDbTracker {


    /**
     * 上报获取查询本地db耗时
     */
    fun reportQueryDbData(time: Long, status: Boolean, errorCode: Int? = null, errorMessage: String? = null) {
        val eventKey = "comic_reader_query_db_data"
        TrackNodeHelper.trackEvent(
            QueryDbEventParams(status, errorCode, errorMessage, time),
            eventKey
        )
    }

    /**
     * 事件上报参数封装类
     */
    private class QueryDbEventParams(
        val status: Boolean,
        val errorCode: Int?,
        val errorMessage: String?,
        val time: Long
    ) : TrackNode {
        /**
         * 添加埋点数据，包含了基础数据
         */
        override fun onTrack(params: TrackParams) {
            params.put("language", ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage())
            params.put("result", status.toInt())
            // Unlike BookInfoTracker, error_code and error_message are written even on success.
            // Missing values become -1 and an empty string, so both keys are always present.
            params.put("error_code", errorCode ?: -1)
            params.put("error_message", errorMessage ?: "")
            params.put("time", time)
            params.put("app_id", 8099)
        }
    }
}
