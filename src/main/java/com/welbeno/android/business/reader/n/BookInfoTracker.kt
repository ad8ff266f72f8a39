/*
 * Reports the timing and outcome of four reader network requests (book info, chapter detail,
 * chapter list and book end) as tracking events. Each public method only picks its event key and
 * forwards to sendTrackEvent. That method wraps time, status and error code in a
 * BookInfoEventParams and passes it to TrackNodeHelper.trackEvent. The params class writes the
 * fields in onTrack. The object keeps no state, so the methods can be called in any order.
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
object BookInfoTracker {

    /**
     * 上报获取书籍详情接口状态
     */
    fun reportBookInfoRequest(time: Long, status: Boolean, errorCode: Int? = null) {
        val eventKey = "comic_reader_bookinfo_request"

        sendTrackEvent(eventKey, time, status, errorCode)
    }

    /**
     * 上报获取章节详情接口状态
     */
    fun reportChapterDetailRequest(time: Long, status: Boolean, errorCode: Int? = null) {
        val eventKey = "comic_reader_chapter_detail_request"

        sendTrackEvent(eventKey, time, status, errorCode)
    }

    /**
     * 上报获取目录接口状态
     */
    fun reportChaptersListRequest(time: Long, status: Boolean, errorCode: Int? = null) {
        val eventKey = "comic_reader_chapters_list_request"

        sendTrackEvent(eventKey, time, status, errorCode)
    }
    /**
     * 上报完结接口请求状态
     */
    fun reportBookEndRequest(time: Long, status: Boolean, errorCode: Int? = null) {
        val eventKey = "comic_reader_book_end_request"

        sendTrackEvent(eventKey, time, status, errorCode)
    }
    /**
     * 上报事件
     */
    private fun sendTrackEvent(eventKey: String, time: Long, status: Boolean, errorCode: Int?) {
        // All four reports share this payload shape, so the event key is the only thing that tells
        // them apart.
        TrackNodeHelper.trackEvent(
            BookInfoEventParams(status, errorCode, time),
            eventKey,
            null
        )
    }

    /**
     * 事件上报参数封装类
     */
    private class BookInfoEventParams(
        val status: Boolean,
        val errorCode: Int?,
        val time: Long
    ) : TrackNode {

        /**
         * 添加埋点数据，包含了基础数据
         */
        override fun onTrack(params: TrackParams) {
            // The language is looked up through ServiceLocator each time onTrack runs, not
            // captured when the params object is built.
            params.put("language", ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage())
            params.put("network_request_result", status.toInt())
            if (!status) {
                // Only failures carry a result code. A failure reported without errorCode is sent
                // as -1, and a success sends no code even if one was passed.
                params.put("network_request_result_code", errorCode ?: -1)
            }
            params.put("time", time)
            params.put("app_id", 8099)
        }
    }
}
