/*
 * Collects analytics parameters for the comic reader and sends reader events through
 * TrackNodeHelper. The enter and stay-time methods only fill a TrackParams passed in by the caller
 * and send nothing themselves. The other track methods build a JSONObject or fill parameters
 * inside a TrackNode, then hand it to TrackNodeHelper.trackEvent with a fixed event name.
 * reportReaderEnter stores the entrance and the background flag per chapter id, and trackStayTime
 * reads them back, so the enter call for a chapter must come first for those two fields to be
 * filled. Pay status, unlock status, definition and the percentages are worked out from the view
 * model's current chapter at call time.
 */
package com.welbeno.android.business.reader.settings2

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.reader.directory.ChapterDirectory
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.ChapterPayStatus
import com.welbeno.android.model.ItemContent
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.ComicClient
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.min

/**
 * Holds per-reader tracking state: the go_book_end guard, the chapter ids already sent as shown,
 * and per-chapter entrance and background flags. It is bound to the ReaderViewModel passed in,
 * whose pageLoader is also kept as bookState.
 */
class ReaderTracker(readerViewModel: ReaderViewModel) {

    val readerViewModel: ReaderViewModel = readerViewModel

    /**
     * Same object as readerViewModel.pageLoader, read once at construction; book type, pay label,
     * genre, catalog type and directory info all come from it.
     */
    private val bookState : ChapterDirectory = readerViewModel.pageLoader

    /**
     * Guard for go_book_end: set by trackGoBookEnd and cleared only by onBookEndPageAdded, so the
     * event fires at most once between resets.
     */
    private var reported: Boolean = false

    private val pageIds: MutableList<String> = mutableListOf()

    /**
     * Entrance recorded by reportReaderEnter, keyed by chapter id. Only non-null entrances are
     * stored, and trackStayTime sends the stored value as reader_entrance.
     */
    val readerEntrances: MutableMap<String?, String?> = mutableMapOf()

    /**
     * Whether the reader was entered from background, keyed by chapter id. It is written on every
     * reportReaderEnter and read by trackStayTime, where a missing key counts as no.
     */
    private val backgroundFlags: MutableMap<String?, Boolean> = mutableMapOf()
    
    /**
     * Chapter ids already sent as show_group; trackShowGroup skips any id found here, so a chapter
     * is reported once for as long as it stays in this list.
     */
    val shownGroupIds : MutableList<String> = mutableListOf()

    companion object {
        // Event name shared by trackElementClick and trackPageClick.
        val clickReaderElementEvent: String = "click_reader_element"

        // Event name sent by trackAdjustItem.
        val setReaderConfigEvent: String = "set_reader_config"

        // Event name sent by trackChangeGroup.
        val changeGroupEvent: String = "change_group"

        private val REMOVE_LIBRARY_EVENT: String = "remove_library"
    }

    /**
     * Network label for the book-level fields. Wifi is checked first, then no connection gives
     * offline. Otherwise the detailed type is lowercased and matched, and any value other than 2g,
     * 4g or 5g, such as 3g or an unknown string, is reported as online_3g.
     */
    private val networkType: String
        get() = if (NetworkUtils.isWifi(BaseApplication2.inst)) {
            "online_wifi"
        } else if (!NetworkUtils.isNetworkAvailable(BaseApplication2.inst)) {
            "offline"
        } else {
            val it = NetworkUtils.getNetworkTypeDetail(BaseApplication2.inst)
            val toLowerCase = it.lowercase(Locale.getDefault())
            when (toLowerCase) {
                "2g" -> "online_2g"
                "4g" -> "online_4g"
                "5g" -> "online_5g"
                else -> "online_3g"
            }
        }

    /**
     * Returns the backing list itself, typed as read-only, so it reflects later changes to
     * pageIds.
     */
    fun getPageIds(): List<String> = this.pageIds

    /**
     * Fills params for the reader-enter event without sending it. It also records the entrance and
     * the background flag for the current chapter so trackStayTime can repeat them later.
     */
    fun reportReaderEnter(activity: Activity?,
                          readerClient: ComicClient?,
                          params: TrackParams,
                          readerEntrance: String? = null,
                          fromBackground: Boolean = false,
                          hotScore: String? = null,
                          hotList: String? = null) {
        // Null when any link of the client chain is null; a null chapter id is still used as the
        // map key below.
        var chapterId = readerClient?.bookProvider?.comic?.progressData?.chapterId
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
            HomeTabController::class.java
        ).getCurrentTab().let {
            params.putIfNull("tab_name", it?.tabName)
        }
        params.put("group_id", chapterId)
        params.put("group_type", readerViewModel.pageLoader.getCatalogType())
        params.put("reader_entrance", readerEntrance)
        // Always overwritten, so entering the same chapter again from foreground replaces an
        // earlier yes.
        backgroundFlags[chapterId] = fromBackground
        // A null entrance leaves any earlier entrance stored for this chapter in place.
        if (readerEntrance != null) {
            readerEntrances[chapterId] = readerEntrance
        }
        activity?.run {
            // Search context comes from the launching intent's extras. result_type, query_source
            // and query are copied only when non-empty, while task_type is copied whenever it is
            // present, even if it is empty.
            this.intent?.extras?.run {
                val resultType = getString("result_type")
                if (!resultType.isNullOrEmpty()) {
                    params.put("result_type", resultType)
                }
                val querySource = getString("query_source")
                if (!querySource.isNullOrEmpty()) {
                    params.put("query_source", querySource)
                }
                val query = getString("query")
                if (!query.isNullOrEmpty()) {
                    params.put("query", query)
                }
                getString("task_type")?.let { params.put("task_type", it) }
                val jumpFromUniversalSearch = getBoolean("jump_from_ug", false)
                val jumpFromColdLaunch = getBoolean("jump_from_cold_launch", false)
                val enterFrom = getString("enter_from", "")

                // Book-level fields are added only for entries from universal search or cold
                // launch, or when enter_from is non-empty; otherwise they are left out of the
                // event.
                if (jumpFromUniversalSearch || jumpFromColdLaunch || enterFrom.isNotEmpty()) {
                    val bookType = bookState.getBookType().value
                    val bookPayType = bookState.getPayStatusLabel()
                    params.put("book_id", readerClient?.bookProvider?.comicId)
                    params.put("book_type", bookType)
                    params.put("network_type", networkType)
                    params.put("book_pay_type", bookPayType)
                    params.put("genre", bookState.getGenreValue())
                }
            }
        }
        // The current page from the comic reader service is turned into a resolution label by
        // definitionName.
        params.put("definition", definitionName(
            ServiceLocator.getService(
                "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
                ReaderCallback::class.java
            ).getCurrentPage()))
        // Here the argument is used directly, whereas trackStayTime reads the flag stored in
        // backgroundFlags.
        params.put("is_from_background",if (fromBackground) "yes" else "no" )
        // Null hot values are sent as empty strings so both keys are always present.
        params.put("hot_score", hotScore ?: "")
        params.put("hot_list", hotList ?: "")
        // read_mode is set only when both directory info and book info are loaded.
        bookState.directoryInfo?.run {
            this.bookInfo?.let {
                params.put("read_mode", if (it.isMangaTextHorizontal) "horizontal" else "vertical")
            }
        }
        // Both statuses come from the current chapter's cached content and are empty strings when
        // that content is not cached.
        params.put("group_pay_type", getPayStatus(readerViewModel))
        params.put("unlock_status", getUnlockStatus(readerViewModel))
    }

    /**
     * Fills trackParams for the stay-time event of the current chapter. It carries the same
     * context as reportReaderEnter plus load and reading progress, but takes the search context
     * from the given bundle instead of an activity intent. The readerViewModel argument supplies
     * the chapter, progress and pay statuses, while groupPercent and bookState use the tracker's
     * own view model.
     */
    fun trackStayTime(bundle: Bundle?, readerViewModel: ReaderViewModel, trackParams: TrackParams,
                      stayTime: Long, hotScore: String?, hotList: String?) {
        runSafely {
            trackParams.putIfNull(
                "tab_name",
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                    HomeTabController::class.java
                ).getCurrentTab()?.tabName
            )
            val chapterId: String? =
                readerViewModel.comicClient.bookProvider.comic.progressData.chapterId
            // A null chapter id is looked up as an empty string. load_percent is successCount over
            // totalCount, so 8 of 10 loaded gives 80.0, and it is skipped when the chapter has no
            // status.
            val readerClientInfo =
                readerViewModel.readerHelper.findChapterStatus(chapterId.orEmpty())
            if (readerClientInfo != null) {
                trackParams.put(
                    "load_percent",
                    calcPercent(readerClientInfo.successCount.toDouble(), readerClientInfo.totalCount.toDouble())
                )
            }
            val enterFrom: String? = readerEntrances.get(chapterId)
            trackParams.put("stay_time", stayTime)
            trackParams.put("group_id", chapterId)
            trackParams.put("group_type", readerViewModel.pageLoader.getCatalogType())
            trackParams.put("reader_entrance", enterFrom)
            val currentPage =
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
                    ReaderCallback::class.java
                ).getCurrentPage()
            trackParams.put("definition", definitionName(currentPage))
            val currentChapterId =
                readerViewModel.comicClient.bookProvider.comic.progressData.chapterId
            // The same chapter id is read again here. Without cached content for it, book_percent
            // and group_percent stay unset and groupPercent remains 0.0.
            val itemContent =
                readerViewModel.pageLoader.chapterContents.get(currentChapterId) as ItemContent?
            var groupPercent = 0.0
            if (itemContent != null) {
                readerViewModel.pageLoader.directoryInfo?.run {
                    // Volume items are counted against volumeSerialCount and other items against
                    // serialCount. For example, realChapterOrder 3 with serialCount 12 gives 25.0.
                    val count =
                        if (itemContent.itemInfo.subGenre == ItemSubGenreType.VolumeItem)
                            bookInfo.volumeSerialCount
                        else bookInfo.serialCount
                    trackParams.put(
                        "book_percent",
                        calcPercent(itemContent.itemInfo.realChapterOrder.toDouble(),
                            count.toDouble()))
                }
                groupPercent = groupPercent()
                trackParams.put("group_percent", groupPercent)
            }

            // Preloaded chapters are labelled preload first. Otherwise group progress of 100.0,
            // meaning the last cached page was reached, gives finish, and anything else, including
            // uncached content, gives unfinish.
            if (readerViewModel.preloadManager.isPreloaded(chapterId)) {
                trackParams.put("load_type", "preload")
            } else {
                if (groupPercent >= 100.0) {
                    trackParams.put("load_type", "finish")
                } else {
                    trackParams.put("load_type", "unfinish")
                }
            }

            // Same rules as the intent extras in reportReaderEnter; a null bundle adds none of
            // these keys.
            bundle?.run {
                val resultType = getString("result_type")
                if (!resultType.isNullOrEmpty()) {
                    trackParams.put("result_type", resultType)
                }
                val querySource = getString("query_source")
                if (!querySource.isNullOrEmpty()) {
                    trackParams.put("query_source", querySource)
                }
                val query = getString("query")
                if (!query.isNullOrEmpty()) {
                    trackParams.put("query", query)
                }
                getString("task_type")?.let { trackParams.put("task_type", it) }
                val jumpFromUniversalSearch = getBoolean("jump_from_ug", false)
                val jumpFromColdLaunch = getBoolean("jump_from_cold_launch", false)
                val enterFrom = getString("enter_from", "")

                if (jumpFromUniversalSearch || jumpFromColdLaunch || enterFrom.isNotEmpty()) {
                    val bookType = bookState.getBookType().value
                    val bookPayType = bookState.getPayStatusLabel()
                    trackParams.put("book_id", readerViewModel.comicClient.bookProvider.comicId)
                    trackParams.put("book_type", bookType)
                    trackParams.put("network_type", networkType)
                    trackParams.put("book_pay_type", bookPayType)
                    trackParams.put("genre", bookState.getGenreValue())
                }
            }

            // Reads the flag stored by reportReaderEnter; a chapter never entered through it
            // reports no.
            trackParams.put("is_from_background",
                if (backgroundFlags[chapterId] == true) "yes" else "no")
            trackParams.put("hot_score", hotScore ?: "")
            trackParams.put("hot_list", hotList ?: "")

            // read_mode is set only when both directory info and book info are loaded.
            bookState.directoryInfo?.run {
                this.bookInfo?.let {
                    trackParams.put(
                        "read_mode",
                        if (it.isMangaTextHorizontal) "horizontal" else "vertical"
                    )
                }
            }
            trackParams.put("group_pay_type", getPayStatus(readerViewModel))
            trackParams.put("unlock_status", getUnlockStatus(readerViewModel))
        }
    }

    /**
     * Sends go_book_end at most once until onBookEndPageAdded clears the guard. The guard is set
     * before any payload work, so a second call returns at once even if the first never reached
     * trackEvent.
     */
    fun trackGoBookEnd(comicClient: ComicClient) {
        if (reported) {
            return
        }
        reported = true
        runSafely {
            val genreType = bookState.getBookType()

            // putOpt skips null values, so a missing chapter id or genre is left out of the
            // payload rather than sent as null.
            val monitor = JSONObject().putOpt("book_id", comicClient.bookProvider.comicId)
                .putOpt("group_id", comicClient.bookProvider.comic.progressData.chapterId)
                .putOpt("book_type", genreType.value)
                .putOpt("genre", bookState.getGenreValue())

            val payType = bookState.getPayStatusLabel()
            if (!TextUtils.isEmpty(payType)) {
                monitor.putOpt("book_pay_type", payType)
            }

            // When the helper calls onTrack, the node copies every key of monitor into the event
            // parameters.
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    val iterator: MutableIterator<String> = monitor.keys()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next()
                        trackParams.put(key, monitor.get(key))
                    }
                }

            }, "go_book_end")
        }
    }

    /**
     * A book end page was built again, so reaching it counts as a new go_book_end.
     */
    fun onBookEndPageAdded() {
        reported = false
    }

    /**
     * Gives value as a percentage of total, rounded half up to one decimal: 1 of 3 gives 33.333…
     * and then 33.3. A zero total produces infinity or NaN, which BigDecimal's double constructor
     * rejects with NumberFormatException.
     */
    fun calcPercent(value: Double, total: Double): Double {
        return BigDecimal(100.0f * value / total).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * Share of the current chapter's cached images reached by the current page, counted from one:
     * pageIndex 4 with 10 cached images gives 50.0. Zero cached images returns 0.0 before
     * calcPercent could divide by zero.
     */
    fun groupPercent(): Double {
        val readerClient = this.readerViewModel.comicClient
        val chapterId = readerClient.bookProvider.comic.progressData.chapterId

        val count: Int = this.readerViewModel.pageLoader.countCachedImages(chapterId)

        if (count == 0) {
            return 0.0
        }

        val index: Int = this.readerViewModel.comicClient.bookProvider.comic.progressData.pageIndex

        // index + 1 turns the zero-based page index into pages read, and min clamps a position
        // past the cache to 100.0.
        return calcPercent(min(index + 1, count).toDouble(), count.toDouble())
    }

    /**
     * Adds adjust_item and genre to the caller's JSON object, changing it in place, then sends
     * every key as set_reader_config.
     */
    fun trackAdjustItem(changedCount: Int, jsonObject: JSONObject) {
        runSafely {
            jsonObject.putOpt("adjust_item", changedCount)
                .putOpt("genre", bookState.getGenreValue())
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    val iterator: MutableIterator<String> = jsonObject.keys()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next()
                        trackParams.put(key, jsonObject.get(key))
                    }
                }
            }, setReaderConfigEvent)
        }
    }

    /**
     * Sends click_group for a chapter entry inside the reader. group_type is the item type label
     * of the given chapter, not of the current one.
     */
    fun trackClickGroup(comicId: String, chapterId: String, showRank: Int) {
        runSafely {
            val monitor = JSONObject().putOpt("book_id", comicId)
                .putOpt("group_id", chapterId)
                .putOpt("book_type", bookState.getBookType().value)
                .putOpt("position", "reader")
                .putOpt("show_rank", showRank)
                .putOpt("genre", bookState.getGenreValue())
                .putOpt("group_type", readerViewModel.pageLoader.getItemTypeLabelOf(chapterId))

            val payType = bookState.getPayStatusLabel()
            if (!TextUtils.isEmpty(payType)) {
                monitor.putOpt("book_pay_type", payType)
            }
            // genre is only re-put when non-null; a null genre was already skipped by putOpt
            // above.
            val genre = bookState.getGenreValue()
            genre?.run {
                monitor.putOpt("genre", genre)
            }

            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    val iterator: MutableIterator<String> = monitor.keys()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next()
                        trackParams.put(key, monitor.get(key))
                    }
                }
            }, "click_group")
        }
    }

    /**
     * Same payload as trackClickGroup, sent as show_group once per chapter id. The id is recorded
     * before the payload is built.
     */
    fun trackShowGroup(comicId: String, chapterId: String, showRank: Int) {
        runSafely {
            if (shownGroupIds.indexOf(chapterId) != -1) {
                return@runSafely
            }
            shownGroupIds.add(chapterId)
            val monitor = JSONObject().putOpt("book_id", comicId)
                .putOpt("group_id", chapterId)
                .putOpt("book_type", bookState.getBookType().value)
                .putOpt("position", "reader")
                .putOpt("show_rank", showRank)
                .putOpt("genre", bookState.getGenreValue())
                .putOpt("group_type", readerViewModel.pageLoader.getItemTypeLabelOf(chapterId))

            val payType = bookState.getPayStatusLabel()
            if (!TextUtils.isEmpty(payType)) {
                monitor.putOpt("book_pay_type", payType)
            }

            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    val iterator: MutableIterator<String> = monitor.keys()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next()
                        trackParams.put(key, monitor.get(key))
                    }
                }
            }, "show_group")
        }
    }

    /**
     * FeedbackTrackNode sets feedback_entrance to reader.
     */
    fun trackEnterFeedback() {
        TrackNodeHelper.trackEvent(FeedbackTrackNode(), "enter_feedback")
    }

    /**
     * Both popup events use popup_type reader_stop and carry the current and next book ids; the
     * click event also carries the clicked content.
     */
    fun trackPopupShow(bookId: String?, nextBookId: String?) {
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    trackParams.put("popup_type", "reader_stop")
                    trackParams.put("book_id", bookId)
                    trackParams.put("next_book_id", nextBookId)
                }
            }, "popup_show")
        }
    }

    fun trackPopupClick(bookId: String?, nextBookId: String?, clickContent: String) {
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    trackParams.put("popup_type", "reader_stop")
                    trackParams.put("clicked_content", clickContent)
                    trackParams.put("book_id", bookId)
                    trackParams.put("next_book_id", nextBookId)
                }
            }, "popup_click")
        }
    }

    /**
     * addType may be null and is passed through as is; menu_type is the catalog type from
     * bookState.
     */
    fun trackElementClick(element : String, addType : String? = null) {
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    trackParams.put("element", element)
                    trackParams.put("add_type", addType)
                    trackParams.put("genre", bookState.getGenreValue())
                    trackParams.put("menu_type", bookState.getCatalogType())
                }
            }, clickReaderElementEvent)
        }
    }

    fun trackPageClick() {
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    trackParams.put("element", "page")
                    trackParams.put("genre", bookState.getGenreValue())
                }
            }, clickReaderElementEvent)
        }
    }

    /**
     * Sends change_group with the change type and direction chosen by the caller plus the
     * book-level fields; no chapter id is included.
     */
    fun trackChangeGroup(comicClient: ComicClient, changeType: String, direction : String) {
        runSafely {
            val genreType = bookState.getBookType()

            val monitor = JSONObject().putOpt("change_type", changeType)
                .putOpt("direction", direction)
                .putOpt("book_id", comicClient.bookProvider.comicId)
                .putOpt("book_type", genreType.value)
                .putOpt("genre", bookState.getGenreValue())

            val payType = bookState.getPayStatusLabel()
            if (!TextUtils.isEmpty(payType)) {
                monitor.putOpt("book_pay_type", payType)
            }

            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(trackParams: TrackParams) {
                    val iterator: MutableIterator<String> = monitor.keys()
                    while (iterator.hasNext()) {
                        val key: String = iterator.next()
                        trackParams.put(key, monitor.get(key))
                    }
                }
            }, changeGroupEvent)
        }
    }

    /**
     * Sends add_library through the caller's node, and the lambda adds the chapter, entrance and
     * hot fields. Null hot values become empty strings.
     */
    fun trackAddLibrary(trackNode: TrackNode, chapterId: String?, entrance : String, hotScore : String?, hotList: String?) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "add_library") { trackParams ->
                trackParams.put("group_id", chapterId)
                trackParams.put("library_entrance", entrance)
                trackParams.put("hot_score", hotScore ?: "")
                trackParams.put("hot_list", hotList ?: "")
            }
        }
    }

    /**
     * Maps definition codes to labels: 0 is 1440P, 1 is 1080P, 2 is 720P, and any other value,
     * including negatives, is 480P.
     */
    fun definitionName(definition: Int): String {
        return if (definition != 0) {
            if (definition == 1) {
                "1080P"
            } else if (definition != 2) {
                "480P"
            } else {
                "720P"
            }
        } else {
            "1440P"
        }
    }

    /**
     * Reports the current chapter's final pay status as free, limited_free, wait_free or pay. It
     * is an empty string when the chapter content is not cached or the status is anything else.
     */
    fun getPayStatus(readerViewModel: ReaderViewModel): String {
        val readerClient = readerViewModel.comicClient
        val chapterId = readerClient?.bookProvider?.comic?.progressData?.chapterId
        val itemContent =
            readerViewModel.pageLoader.chapterContents.get(chapterId) as ItemContent?
        val itemInfo: ApiItemInfo? = itemContent?.itemInfo

        if (itemInfo == null) {
            return ""
        }

        return if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.Free) {
            "free"
        } else if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.LimitFree) {
            "limited_free"
        } else if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.WaitFree) {
            "wait_free"
        } else if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.NeedPay) {
            "pay"
        } else {
            ""
        }
    }

    /**
     * Free and limited-free chapters always count as unlocked. For wait-free chapters a purchase
     * is checked before a wait unlock, so a bought chapter reports unlock_pay even if it was also
     * wait-unlocked. Paid chapters are unlock_pay or lock, and the result is empty when the
     * content is not cached or the status is anything else.
     */
    fun getUnlockStatus(readerViewModel: ReaderViewModel): String {
        val readerClient = readerViewModel.comicClient
        val chapterId = readerClient?.bookProvider?.comic?.progressData?.chapterId
        val itemContent =
            readerViewModel.pageLoader.chapterContents.get(chapterId) as ItemContent?
        val itemInfo: ApiItemInfo? = itemContent?.itemInfo

        if (itemInfo == null) {
            return ""
        }

        return if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.Free) {
            "unlock"
        } else if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.LimitFree) {
            "unlock_limited"
        } else if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.WaitFree) {
            if (itemInfo.isUserPurchased) {
                "unlock_pay"
            } else if (itemInfo.isUserWaitUnlocked) {
                "unlock_wait"
            } else {
                "lock"
            }
        } else if (itemInfo.chapterFinalPayStatus == ChapterPayStatus.NeedPay) {
            if (itemInfo.isUserPurchased) {
                "unlock_pay"
            } else {
                "lock"
            }
        } else {
            ""
        }
    }

    /**
     * Node used by trackEnterFeedback; it adds only feedback_entrance.
     */
    internal class FeedbackTrackNode : TrackNode {
        override fun onTrack(trackParams: TrackParams) {
            trackParams.put("feedback_entrance", "reader")
        }
    }
}
