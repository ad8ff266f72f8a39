/*
 * Backs a chapter list in a RecyclerView with ChapterInfo items, reversing their order when the
 * read info marks the book completed, and keeps the ids of chapters already read. Reader
 * parameters arrive once through setReaderParams and reach subclasses only through the protected
 * getters. Exposure tracking works in two steps: entries reach the pending list only through
 * getPendingChapters, and refreshVisibleItems later reports every pending row whose view is
 * attached and partly on screen, records its id and drops it from the list. App bar scrolling
 * calls that refresh, and the companion opens the comic or novel reader with the collected
 * parameters.
 */
package com.welbeno.android.business.detail.adapter

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.router.Router
import com.welbeno.android.business.detail.chapter.ChapterInfo
import com.welbeno.android.business.detail.tracking.DetailTracker
import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.business.reader.chapterlist.ReaderItemLabelProvider
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.ItemDetail
import com.welbeno.android.model.ItemSubGenreType
import com.google.android.material.appbar.AppBarLayout
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.ReferrerHelper
import org.json.JSONObject
import kotlin.math.abs

abstract class ChapterListAdapter : RecyclerView.Adapter<ChapterViewHolder>(), ReaderItemLabelProvider,
    AppBarLayout.OnOffsetChangedListener {
    /**
     * Set only by setReadInfoAndData; stays null until that runs.
     */
    protected var readInfo: ComicReadInfo? = null
        private set

    /**
     * 书籍的全部信息
     */
    var bookInfo: ApiBookInfo? = null

    /**
     * 章节列表，readInfo.completed 为 true 时倒序
     */
    private val chapterItems = mutableListOf<ChapterInfo>()

    /**
     * 章节 Id
     */
    private val chapterIds = mutableListOf<String>()

    /**
     * The fields from here down are written together by setReaderParams and read back through the
     * protected getters or by refreshVisibleItems.
     */
    private var ageGate: Int? = null
    private var type = 0
    private var index = 0
    private var sourceName: String? = null
    private var position: Int = -1
    private var groupType: String? = null
    private var query: String? = null
    private var resultType: String? = null
    private var bookId: String? = null
    private var fromSearch: Boolean = false
    private var moduleName: String? = null
    private var topTabName: String? = null
    private var rankSubpage: String? = null
    private var fromRetainRead: Boolean = false
    private var feedNotHistory: Boolean = false
    private var hotScore: String? = null
    private var hotList: String? = null
    private var gender: String? = null

    /**
     * 已上报曝光的章节 Id
     */
    private val reportedIds = mutableSetOf<String>()

    /**
     * 等待曝光上报的章节
     */
    private val pendingChapters = mutableListOf<PendingChapter>()

    var isComic = true

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onViewRecycled(holder: ChapterViewHolder) {
        recycleHolder(holder)
    }

    /**
     * Replaces the chapter list but only appends to chapterIds, so ids from earlier calls stay and
     * can repeat.
     */
    fun setReadInfoAndData(readInfo: ComicReadInfo, data: List<ChapterInfo>) {
        this.readInfo = readInfo
        chapterItems.clear()
        chapterItems.addAll(data)
        // A null completed flag counts as not completed, so the given order is kept.
        if (readInfo.completed == true) {
            chapterItems.reverse()
        }
        readInfo.readChapterIds?.apply {
            chapterIds.addAll(this)
        }
        notifyDataSetChanged()
    }

    /**
     * Builds a full list of ids on each call and returns the first match, or -1 when the id is
     * absent.
     */
    fun indexOfChapter(chapterId: String): Int = chapterItems.map {
        it.itemDetail.itemInfo.itemId
    }.indexOf(chapterId)

    /**
     * Leaves chapterIds, reportedIds and readInfo untouched; only the rows and the pending
     * exposures are dropped.
     */
    fun clearAll() {
        chapterItems.clear()
        notifyDataSetChanged()
        pendingChapters.clear()
    }

    open fun bindItem(holder: ChapterViewHolder, position: Int) {
        // Positions past the end are skipped rather than throwing, and the holder keeps whatever
        // it showed before.
        if (position < chapterItems.size) {
            holder.bind(chapterItems[position], position)
        }
    }

    open fun recycleHolder(holder: ChapterViewHolder) {
        // Calls the base implementation directly, not the onViewRecycled override, so delegation
        // from that override does not recurse.
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount() = chapterItems.size

    /**
     * An out-of-range index gives an empty label instead of throwing.
     */
    override fun getItemLabel(index: Int) = chapterItems.getOrNull(index)?.itemDetail?.itemInfo?.itemId ?: ""

    /**
     * 添加单个章节 Id 并刷新列表
     */
    fun addChapterId(chapterId: String) {
        // Duplicate guard: an id already present returns without a refresh.
        if (chapterIds.indexOf(chapterId) != -1) {
            return
        }
        chapterIds.add(chapterId)
        notifyDataSetChanged()
    }

    companion object {

        fun openReader(
            isComic: Boolean,
            activity: Activity?,
            bookId: String?,
            groupType: String?,
            chapterId: String?,
            startChapter: Boolean,
            ageGate: Int,
            resultType: String?,
            source: String?,
            query: String?,
            readerEntrance: String? = null,
            hotScore: String? = null,
            hotList: String? = null,
            gender: String? = null,
            fromRetainRead: Boolean = false,
            moduleName: String? = null,
            topTabName: String? = null,
            rankSubpage: String? = null,
            isJumpFromSearch: Boolean = false,
            feedNotHistory: Boolean = false
        ) {
            // The referrer is set only when the activity implements TrackNode; the route opens
            // either way.
            if (activity is TrackNode) {
                ReferrerHelper.setReferrer(activity)
            }

            val router = if (isComic) "//reader" else "//novel_reader"
            // Null when there is no activity, which the `== true` checks below treat as false.
            val jumpFromUgBookListRecommend: Boolean? = activity?.let {
                isFirstLaunchRecommend(it)
            }

            // An absent readerEntrance is sent as "page"; every other nullable argument is passed
            // through as given.
            Router.buildRoute(activity, router)
                .withParam("book_id", bookId)
                .withParam("group_type", groupType)
                .withParam("chapter_id", chapterId)
                .withParam("chapter_order", startChapter)
                .withParam("book_age_gate", ageGate)
                .withParam("result_type", resultType)
                .withParam("query_source", source)
                .withParam("query", query)
                .withParam("reader_entrance", readerEntrance ?: "page")
                .withParam("jump_from_ug_book_list_to_reader", jumpFromUgBookListRecommend == true)
                .withParam("hot_score", hotScore)
                .withParam("hot_list", hotList)
                .withParam("gender", gender)
                .withParam("from_retain_read", fromRetainRead)
                .withParam("module_name", moduleName)
                .withParam("top_tab_name", topTabName)
                .withParam("rank_subpage", rankSubpage)
                .withParam("jump_from_search", isJumpFromSearch)
                .withParam("jump_from_feed_not_history", feedNotHistory)
                .open()
            // The current page is finished only after the route has been opened.
            if (activity != null && jumpFromUgBookListRecommend == true) {
                // 从首启推荐书单跳转时关闭当前页面
                activity.finish()
            }
        }

        private fun isFirstLaunchRecommend(activity: Activity): Boolean {
            val intent = activity.intent
            // Missing extras, a missing "event_params" string or JSON that fails to parse all give
            // false; a missing "module_name" reads as an empty string, which also gives false.
            val bundle = intent.extras ?: return false
            val eventParamsStr = bundle.getString("event_params") ?: return false
            return try {
                val event = JSONObject(eventParamsStr)
                "first_launch_recommend_list" == event.optString("module_name")
            } catch (e: Exception) {
                false
            }
        }
    }

    protected fun getChapterIds(): MutableList<String> = chapterIds

    protected fun getAgeGate(): Int? = ageGate

    protected fun getType(): Int = type

    protected fun getIndex(): Int = index

    protected fun getGroupType(): String? = groupType

    protected fun getQuery(): String? = query

    protected fun getResultType(): String? = resultType

    protected fun getSourceName(): String? = sourceName

    protected fun getBookId(): String? = bookId

    protected fun isFromSearch(): Boolean = fromSearch

    protected fun getModuleName(): String? = moduleName

    protected fun getTopTabName(): String? = topTabName

    protected fun getRankSubpage(): String? = rankSubpage

    protected fun isFromRetainRead(): Boolean = fromRetainRead

    protected fun isFeedNotHistory(): Boolean = feedNotHistory

    protected fun getHotScore(): String? = hotScore

    protected fun getHotList(): String? = hotList

    protected fun getGender(): String? = gender

    protected fun getReportedIds(): MutableSet<String> = reportedIds

    protected fun getPendingChapters(): MutableList<PendingChapter> = pendingChapters

    /**
     * 从外部传入阅读器参数
     */
    fun setReaderParams(
        ageGate: Int?,
        type: Int,
        index: Int,
        sourceName: String?,
        position: Int,
        groupType: String?,
        query: String?,
        resultType: String?,
        hotScore: String?,
        hotList: String?,
        gender: String?,
        bookId: String?,
        fromSearch: Boolean,
        moduleName: String?,
        topTabName: String?,
        rankSubpage: String?,
        fromRetainRead: Boolean,
        feedNotHistory: Boolean
    ) {
        this.ageGate = ageGate
        this.type = type
        this.index = index
        this.sourceName = sourceName
        this.position = position
        this.groupType = groupType
        this.query = query
        this.resultType = resultType
        this.hotScore = hotScore
        this.hotList = hotList
        this.gender = gender
        this.bookId = bookId
        this.fromSearch = fromSearch
        this.moduleName = moduleName
        this.topTabName = topTabName
        this.rankSubpage = rankSubpage
        this.fromRetainRead = fromRetainRead
        this.feedNotHistory = feedNotHistory
    }

    /**
     * Offset 0 means fully expanded and is skipped. For example, with totalScrollRange 300, an
     * offset of -120 refreshes, while -300 is fully collapsed and does not. A null app bar always
     * refreshes.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        if (offset != 0) {
            val absOffset = abs(offset)
            // 未完全折叠时刷新可见章节
            if (appBarLayout == null || absOffset != appBarLayout.totalScrollRange) {
                refreshVisibleItems()
            }
        }
    }

    /**
     * 上报当前可见的待曝光章节，并将其移出等待列表
     */
    fun refreshVisibleItems() {
        // Returns early, so no Rect is allocated when nothing is pending.
        if (pendingChapters.isEmpty()) {
            return
        }
        // Removals are collected and applied after the loop because removing from pendingChapters
        // inside forEach would throw ConcurrentModificationException.
        val waitRemoves = mutableListOf<PendingChapter>()
        pendingChapters.forEach {
            val rect = Rect()
            // item View 已挂载且有部分可见时进行上报
            if (it.itemView.isAttachedToWindow && it.itemView.getGlobalVisibleRect(rect)) {
                waitRemoves.add(it)
                // A chapter without an id is still reported and is recorded in reportedIds under
                // the empty string.
                val chapterId = it.chapterInfo?.itemDetail?.itemInfo?.itemId ?: ""
                DetailTracker.reportShowGroup(
                    chapterId,
                    it.chapterInfo?.itemDetail?.itemInfo?.bookId,
                    ageGate,
                    it.chapterInfo?.itemDetail?.itemInfo?.realChapterOrder,
                    type,
                    groupType,
                    it.chapterInfo?.itemDetail?.itemInfo?.getGroupType()
                )
                reportedIds.add(chapterId)
            }
        }
        // PendingChapter is a data class, so every entry equal to a reported one is removed,
        // including repeats of the same view and chapter.
        pendingChapters.removeAll(waitRemoves)
    }

    /**
     * A null subGenre gives null; volume items map to "volume", chapter items to "episode", and
     * any other type to null.
     */
    fun ApiItemInfo.getGroupType(): String? {
        return when (subGenre ?: return null) {
            ItemSubGenreType.VolumeItem -> {
                "volume"
            }

            ItemSubGenreType.ChapterItem -> {
                "episode"
            }

            else -> null
        }
    }

    /**
     * Equality compares both the view and the chapter, which removeAll in refreshVisibleItems
     * relies on.
     */
    data class PendingChapter(
        val itemView: View,
        val chapterInfo: ChapterInfo?
    )
}
