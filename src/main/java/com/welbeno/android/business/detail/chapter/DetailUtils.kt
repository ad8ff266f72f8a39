/*
 * Static helpers for chapter data. getBookDetail builds a book-detail request and calls ReaderApi.
 * buildChapterInfos turns item ids into ChapterInfo entries, and getStatusText picks an ongoing or
 * completed string. @JvmStatic lets Java callers use these methods without going through INSTANCE.
 */
package com.welbeno.android.business.detail.chapter

import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.model.GetBookDetailRequest
import com.welbeno.android.model.GetBookDetailResponse
import com.welbeno.android.model.ItemDirection
import com.welbeno.android.model.MGetItemDetailData
import io.reactivex.Observable
import kotlin.jvm.JvmStatic
import my.maya.android.sdk.service_seek.ServiceLocator

object DetailUtils {
    private val NEXT_DIRECTION = ItemDirection.NEXT
    private val PREV_DIRECTION = ItemDirection.PREV
    private val BOTH_DIRECTION = ItemDirection.BOTH

    public fun getBothDirection(): ItemDirection {
        return BOTH_DIRECTION
    }

    @JvmStatic
    public fun getBookDetail(
        bookId: String,
        direction: ItemDirection,
        limit: Int
    ): Observable<GetBookDetailResponse> {
        // The request carries only the book id, direction and limit, and the Observable from
        // ReaderApi is returned unchanged.
        val request = GetBookDetailRequest().apply {
            this.bookId = bookId
            this.direction = direction
            this.limit = limit
        }
        return ReaderApi.getBookDetail(request)
    }

    @JvmStatic
    public fun buildChapterInfos(
        data: MGetItemDetailData?,
        itemIds: List<String>
    ): List<ChapterInfo> {
        val infos: MutableList<ChapterInfo> = ArrayList()
        var index = 0
        // Ids with no detail are skipped, and index counts only found items, so indexes stay
        // dense. For ids [a, b, c] with b missing, the result is a at 0 and c at 1. Null data
        // gives an empty list, and a repeated id appears twice with different indexes.
        for (id in itemIds) {
            val itemDetail = data?.itemDetails?.get(id)
            if (itemDetail != null) {
                infos.add(ChapterInfo(itemDetail, index))
                index++
            }
        }
        return infos
    }

    @JvmStatic
    fun getStatusText(comic: BookCell?): String? {
        var text: String? = null
        // A null comic returns null. Otherwise the string comes from the app context supplied by
        // the located service.
        if (comic != null) {
            val holder =
                ServiceLocator.getService(
                    "Lcom/welbeno/android/common/appservice/IAppContextService;",
                    AppInfoProvider::class.java
                )
            val context = holder as AppInfoProvider
            val appContext = context.getContext()
            // isNotCompleted selects the ongoing text; any other case gets the completed text.
            text = if (comic.isNotCompleted) {
                appContext.resources.getString(R.string.detail_comic_ongoing_text)
            } else {
                appContext.resources.getString(R.string.detail_comic_completed_text)
            }
        }
        return text
    }
}
