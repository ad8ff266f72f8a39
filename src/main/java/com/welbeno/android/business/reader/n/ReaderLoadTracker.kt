/*
 * Collects image and first-screen load metrics for one reader instance and sends them as tracking
 * events. The instance holds state: a startTime set by the caller, a once-only flag for the
 * first-screen report, and per-chapter image load counters updated by recordPicLoad. recordPicLoad
 * both reports each image load and counts it. reportLoadFinish measures from startTime, so
 * startTime must be set before that call. reportBookInfoValid and reportLaunchTime send events
 * without touching any state, and each event's fields are written by a private TrackNode class in
 * onTrack.
 */
package com.welbeno.android.business.reader.n

import com.welbeno.android.common.language.LocaleManager
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.fulfill
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Reader埋点
 */
class ReaderLoadTracker {

    /**
     * Set only by reportLoadFinish and never reset in this class, so later calls to it send
     * nothing for the life of this instance.
     */
    private var loadFinished = false

    /**
     * 是否是已经加载完成了，针对的是首页数据
     */
    fun isLoadFinished(): Boolean {
        return loadFinished
    }

    /**
     * 打开阅读器时间
     */
    var startTime: Long = 0L

    /**
     * 图片加载集合列表
     */
    private val pageLoadStatuses = mutableListOf<ChapterPicLoadStatus>()

    /**
     * 根据章节id获取阅读器内所有页面图片加载状态对象ChapterPicLoadStatus
     * Get the image loading status object(ChapterPicLoadStatus)
     * of all pages in the reader according to the chapter ID
     */
    fun findChapterStatus(chapterId: String): ChapterPicLoadStatus? {
        // This is a linear scan where the first match wins. recordPicLoad adds a chapter only when
        // none is found, so each chapterId appears at most once.
        for (it in pageLoadStatuses) {
            if (it.chapterId == chapterId) return it
        }

        return null
    }

    /**
     * 图片加载事件上报
     *  阅读章节漫画章节页加载率数据
     */
    private fun reportPicLoadStatus(time: Long, status: Boolean, definition: String, sizeInKb: Int, format: String?) {
        TrackNodeHelper.trackEvent(
            PicLoadEventParams(status, time, sizeInKb, format, definition),
            "pic_load_status",
            null
        )
    }

    /**
     * 图片加载事件上报参数封装类
     */
    private class PicLoadEventParams(
        val status: Boolean,
        val time: Long,
        val sizeInKb: Int,
        val format: String?,
        val definition: String
    ) : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("language", ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage())
            // The result is sent as 1 or 0. A null format is passed through as is.
            params.put("pic_load_result", if (status) 1 else 0)
            params.put("time", time)
            params.put("sizeInKB", sizeInKb)
            params.put("format", format)
            params.put("scene", "comic_reader")
            params.put("definition", definition)
            params.put("app_id", 8099)
        }
    }

    /**
     * 图片加载事件记录
     */
    fun recordPicLoad(chapterId: String, status: Boolean, definition: String, time: Long, sizeInKb: Int, format: String?) {
        var chapterStatus = findChapterStatus(chapterId)
        // 没有状态的话，需要新建一个
        if (chapterStatus == null) {
            chapterStatus = ChapterPicLoadStatus(chapterId)
            pageLoadStatuses.add(chapterStatus)
        }

        // 成功状态，成功数量+1；每次加载都进行事件上报
        if (status) {
            // Only successful loads raise successCount, every load raises totalCount, so
            // successCount never exceeds totalCount. E.g. three loads with one failure leave 2 of
            // 3.
            chapterStatus.successCount++
        }
        // One event is sent per image, before totalCount is incremented, so the counters do not
        // affect what is reported.
        reportPicLoadStatus(time, status,definition, sizeInKb, format)

        chapterStatus.totalCount++
    }

    /**
     * 上报BookInfo是否有效
     */
    fun reportBookInfoValid(bookId: String, trackNode: TrackNode,status: Boolean) {
        val trackParams = TrackParams()
        trackNode.fulfill(trackParams)
        // The caller's node fills a fresh TrackParams only so its module_name can be read, falling
        // back to an empty string. Nothing else from that node is sent.
        val moduleName = trackParams.get("module_name","").orEmpty()
        TrackNodeHelper.trackEvent(
            BookValidEventParams(moduleName,status, bookId),
            "comic_reader_bookinfo_valid",
            null
        )
    }

    /**
     * BookInfo有效性上报参数封装类
     */
    private class BookValidEventParams(
        val moduleName: String,
        val status: Boolean,
        val bookId: String
    ): TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("module_name", moduleName)
            params.put("language", ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage())
            params.put("book_info_valid", if (status) 1 else 0)
            params.put("book_id", bookId)
            params.put("app_id", 8099)
        }
    }

    /**
     * 上报阅读器启动时间
     */
    fun reportLaunchTime(time: Long, readerEntrance: String?) {
        TrackNodeHelper.trackEvent(
            LaunchTimeEventParams(readerEntrance, time),
            "comic_reader_launch_time",
            null
        )
    }

    private class LaunchTimeEventParams(
        val readerEntrance: String?,
        val time: Long
    ): TrackNode{
        override fun onTrack(params: TrackParams) {
            params.put("reader_entrance", readerEntrance)
            params.put("language", ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage())
            params.put("time", time)
            params.put("app_id", 8099)
        }
    }

    /**
     * 漫画阅读部分首屏数据统计，只上报一次
     */
    fun reportLoadFinish(moduleName: String?, bookId: String, groupId: String) {
        if (loadFinished) return
        loadFinished = true
        // This is the elapsed time since startTime. For example, startTime 1000 and now 3500 give
        // 2500. If startTime is left at 0, the value is the whole current time.
        val time = System.currentTimeMillis() - startTime

        TrackNodeHelper.trackEvent(
            GroupFirstPicEventParams(bookId,groupId,moduleName,time),
            "load_element_finish",
            null
        )
    }

    /**
     * 首图加载完成事件上报参数封装类
     */
    private class GroupFirstPicEventParams(
        val bookId: String,
        val groupId: String,
        val moduleName: String?,
        val time: Long
    ): TrackNode {
        /**
         * Unlike the other params classes, this one sends no language or app id, only the ids,
         * module, time and a fixed type marker.
         */
        override fun onTrack(params: TrackParams) {
            params.put("book_id", bookId)
            params.put("group_id", groupId)
            params.put("module_name", moduleName)
            params.put("time", time)
            params.put("type", "group_first_pic")
        }
    }
}
