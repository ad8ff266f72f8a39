package com.welbeno.android.business.feed.api

import com.welbeno.android.model.BottomTabType
import com.welbeno.android.model.GetBookMallHomePageResponse
import com.welbeno.android.model.GetBookMallSinglePageResponse
import com.welbeno.android.model.GetCellChangeResponse
import io.reactivex.Observable

/**
 * The feed's requests as the feed fragments make them: the tab list with the selected tab's cells,
 * one tab's cells, and a page (or a new batch) of one cell's books.
 */
object FeedDataHelper {

    @JvmStatic
    fun getFeedTabData(
        bottomTabType: BottomTabType?,
        topTabType: Short?
    ): Observable<GetBookMallHomePageResponse> {
        return FeedApi.fetchBookMallHomePage(bottomTabType, tabType = topTabType)
    }

    @JvmStatic
    fun getFeedSingleTab(
        bottomTabType: BottomTabType?,
        tabType: Short
    ): Observable<GetBookMallSinglePageResponse> {
        return FeedApi.fetchBookMallSinglePage(bottomTabType, tabType)
    }

    @JvmStatic
    fun getFeedChangeData(
        tabType: Short,
        cellId: String?,
        categoryId: String?,
        limit: Int?,
        offset: Int?
    ): Observable<GetCellChangeResponse> {
        return FeedApi.fetchCellChange(tabType, cellId, categoryId, limit, offset)
    }
}
