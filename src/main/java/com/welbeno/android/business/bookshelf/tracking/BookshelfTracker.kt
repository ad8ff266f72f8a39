/*
 * Builds bookshelf analytics events and sends each through TrackNodeHelper.trackEvent, with an
 * anonymous TrackNode filling the TrackParams. The events cover entering the edit page, sorting,
 * the remove-confirm popup being shown and clicked, and the removal itself. Shared helpers turn a
 * genre int into a tab name, a pay status into a label and the device's connection into a network
 * label. Another helper turns a list of books into a JSON dict keyed by book id. Every tracking
 * method except trackSortLibraryBook runs inside runSafely. As a singleton, the object also holds
 * selection lists that persist until clearSelection empties them.
 */
package com.welbeno.android.business.bookshelf.tracking

import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.business.bookshelf.extensions.getRealReadProgress
import com.welbeno.android.business.bookshelf.extensions.getRealSerialCount
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.BookshelfBook
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object BookshelfTracker {
    /**
     * The id and name lists stay aligned only if callers add to both together, and clearSelection
     * empties both at once.
     */
    val selectedBookIds = mutableListOf<String>()
    val selectedBookNames = mutableListOf<String>()

    val subscribedValue = "subscribed"
    val recentValue = "recent"

    val enterEditPageEvent = "enter_edit_page"
    val enterTypeKey = "enter_type"
    val editButtonValue = "edit_button"
    val longPressValue = "long_press"
    val bookCountKey = "book_cnt"
    val bookDictKey = "book_dict"
    private val recentReadDateKey = "recent_read_date"

    val removeSelectedBookEvent = "remove_selected_book"

    val popupShowKey = "popup_show"
    val popupClickKey = "popup_click"
    val popupTypeKey = "popup_type"
    val clickContentKey = "click_content"
    val cancelValue = "cancel"
    val confirmValue = "confirm"

    val removeLibraryEvent = "remove_library"

    /**
     * Checks run in order, so Wi-Fi wins first, then "no network" gives "offline". Any other
     * detail is lowercased: "4G" becomes "online_4g", and anything unmatched, including "3g" or an
     * unknown type, falls to "online_3g".
     */
    fun getNetworkType(): String {
        return if (NetworkUtils.isWifi(BaseApplication2.inst)) {
            "online_wifi"
        } else if (!NetworkUtils.isNetworkAvailable(BaseApplication2.inst)) {
            "offline"
        } else {
            when (NetworkUtils.getNetworkTypeDetail(BaseApplication2.inst).lowercase(Locale.getDefault())) {
                "5g" -> "online_5g"
                "4g" -> "online_4g"
                "2g" -> "online_2g"
                else -> "online_3g"
            }
        }
    }

    /**
     * A null status and any status not listed both report "free"; NeedPay reports "payed".
     */
    fun toPayStatusName(status: BookPayStatus?) = status?.let {
        when (it) {
            BookPayStatus.Free -> "free"
            BookPayStatus.LimitFree -> "limited_time_free"
            BookPayStatus.NeedPay -> "payed"
            BookPayStatus.WaitFree -> "wait_free"
            else -> "free"
        }
    } ?: "free"

    fun trackEnterEditPage(enterType: String, displayGenreType: Int) {
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("sub_top_tab_name", getGenreTabName(displayGenreType))
                    params.put(enterTypeKey, enterType)
                }
            }, enterEditPageEvent, null)
        }
    }

    /**
     * Produces one entry per book, keyed by bookInfo.id, holding recent_read_date and, when
     * computable, book_percent. An empty list gives an empty object. A repeated id overwrites the
     * earlier entry, so the dict can hold fewer entries than the list size.
     */
    fun buildBookProgressJson(book2Delete: List<BookshelfBook>): JSONObject {
        val bookProgressJson = JSONObject()
        book2Delete.forEach { book ->
            // A read date is only reported for books with chapter or volume progress
            val updateTime = if (
                (
                    !book.bookInfo.latestReadItemId.isNullOrEmpty() &&
                        book.bookInfo.latestReadItemId != "0" &&
                        book.bookInfo.readProgress != 0
                    ) ||
                (
                    !book.bookInfo.volumeReadHistory?.volumeLatestReadItemId.isNullOrEmpty() &&
                        book.bookInfo.volumeReadHistory?.volumeLatestReadItemId != "0" &&
                        book.bookInfo.volumeReadHistory?.volumeReadProgress != 0
                    )
            ) {
                // Chapter reads use latestReadTime and volume reads use volumeLatestReadTime, each
                // only when non-zero. Otherwise lastOperateTime is used, or "0" when that is zero
                // too. Times are treated as seconds and multiplied by 1000 for Date. They are
                // formatted in the device's default time zone and locale.
                if (book.bookInfo.latestReadItemSubGenreType == ItemSubGenreType.ChapterItem && book.bookInfo.latestReadTime != 0L) {
                    val date = Date(book.bookInfo.latestReadTime * 1000)
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
                } else if (book.bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem &&
                    (book.bookInfo.volumeReadHistory?.volumeLatestReadTime ?: 0L) != 0L
                ) {
                    // This branch is reached only when volumeReadHistory is non-null, because a
                    // null history makes the elvis give 0L and fail the check above.
                    val date = Date(book.bookInfo.volumeReadHistory!!.volumeLatestReadTime * 1000)
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
                } else {
                    if (book.lastOperateTime == 0L) {
                        "0"
                    } else {
                        val date = Date(book.lastOperateTime * 1000)
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
                    }
                }
            } else {
                "0"
            }
            val bookInfoJson = JSONObject()
            // Skipping a zero serial count avoids dividing by zero. Example: progress 3 of 7 gives
            // 42.857…, which rounds half-up to 42.86.
            if (book.bookInfo.getRealSerialCount() != 0) {
                val percent = BigDecimal(book.bookInfo.getRealReadProgress() * 100.0 / book.bookInfo.getRealSerialCount()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                bookInfoJson.put("book_percent", percent)
            }
            bookInfoJson.put(recentReadDateKey, updateTime)
            bookProgressJson.put(book.bookInfo.id, bookInfoJson)
        }
        return bookProgressJson
    }

    /**
     * The dict is built before the node is created, inside runSafely, so it is computed once per
     * call. book_cnt is the list size, not the dict's entry count.
     */
    fun trackRemoveLibrary(enterType: String, book2Delete: List<BookshelfBook>, displayGenreType: Int) {
        runSafely {
            val bookProgressJson = buildBookProgressJson(book2Delete)
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("sub_top_tab_name", getGenreTabName(displayGenreType))
                    params.put(enterTypeKey, enterType)
                    params.put(bookCountKey, book2Delete.size)
                    params.put(bookDictKey, bookProgressJson)
                }
            }, removeSelectedBookEvent, null)
        }
    }

    /**
     * Uses the same popup type and book fields as trackRemoveConfirmClick, so show and click
     * events can be matched.
     */
    fun trackRemoveConfirmShow(enterType: String, book2Delete: List<BookshelfBook>) {
        runSafely {
            val bookProgressJson = buildBookProgressJson(book2Delete)
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put(popupTypeKey, "remove_confirm")
                    params.put(enterTypeKey, enterType)
                    params.put(bookCountKey, book2Delete.size)
                    params.put(bookDictKey, bookProgressJson)
                }
            }, popupShowKey, null)
        }
    }

    /**
     * Differs from the show event only by adding click_content and sending under popup_click.
     */
    fun trackRemoveConfirmClick(enterType: String, book2Delete: List<BookshelfBook>, clickContent: String) {
        runSafely {
            val bookProgressJson = buildBookProgressJson(book2Delete)
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put(popupTypeKey, "remove_confirm")
                    params.put(enterTypeKey, enterType)
                    params.put(bookCountKey, book2Delete.size)
                    params.put(bookDictKey, bookProgressJson)
                    params.put(clickContentKey, clickContent)
                }
            }, popupClickKey, null)
        }
    }

    /**
     * The network label is read once at call time and captured by the node. book_type is put even
     * when bookType is null.
     */
    fun trackRemoveBook(book: BookshelfBook) {
        runSafely {
            val networkType = getNetworkType()
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("book_id", book.bookInfo.id)
                    params.put("book_type", book.bookInfo.bookType?.value)
                    params.put("network_type", networkType)
                    params.put("remove_entrance", "bookshelf")
                }
            }, removeLibraryEvent, null)
        }
    }

    /**
     * 获取内容类型显示名称
     */
    fun getGenreTabName(genre: Int): String {
        // Only the novel and comic genre values map to their own names; any other int reports
        // "all".
        return when (genre) {
            MediaBookGenre.NOVEL.value -> "fiction"
            MediaBookGenre.COMIC.value -> "comic"
            else -> "all"
        }
    }

    /**
     * This method is not wrapped in runSafely, unlike the other trackers.
     */
    fun trackSortLibraryBook(sortType: String, displayGenreType: Int) {
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("sub_top_tab_name", getGenreTabName(displayGenreType))
                params.put("sort", sortType)
            }
        }, "sort_library_book", null)
    }

    /**
     * Empties both selection lists together, keeping them aligned.
     */
    fun clearSelection() {
        selectedBookIds.clear()
        selectedBookNames.clear()
    }
}
