/*
 * Builds book-mall feed requests from optional arguments plus the last-read book id kept in the
 * normal Keva store, and passes each to BookMallApi, returning its Observable unchanged. Each
 * fetch method creates a fresh request and copies onto it only the arguments that are non-null, so
 * unset fields keep the request's own defaults. It attaches lastReadBookId only when the stored
 * string is non-empty. Two pure helpers sit alongside: one rewrites http URLs to https, and one
 * packs an alpha value into an ARGB color.
 */
package com.welbeno.android.business.feed.api

import com.welbeno.android.api.BookMallApi
import com.welbeno.android.model.BottomTabType
import com.welbeno.android.model.GetBookMallHomePageRequest
import com.welbeno.android.model.GetBookMallHomePageResponse
import com.welbeno.android.model.GetBookMallSinglePageRequest
import com.welbeno.android.model.GetBookMallSinglePageResponse
import com.welbeno.android.model.GetCellChangeRequest
import com.welbeno.android.model.GetCellChangeResponse
import io.reactivex.Observable
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

object FeedApi {
    private const val HTTPS_PREFIX: String = "https://"
    private var httpPrefix: String = "http://"

    @JvmStatic
    fun upgradeToHttps(url: String?): String? {
        return if (url == null) url else when {
            url.startsWith(HTTPS_PREFIX) -> url
            url.startsWith(httpPrefix) -> HTTPS_PREFIX + url.substring(httpPrefix.length)
            else -> url
        }
    }

    @JvmStatic
    fun fetchBookMallHomePage(
        bottomTabType: BottomTabType?,
        tabType: Short? = null,
        lastTabType: Short? = null,
        lastCategoryId: String? = null
    ): Observable<GetBookMallHomePageResponse> {
        val request = GetBookMallHomePageRequest()
        // With the empty default, a missing key and a stored empty string are treated alike, and
        // neither is sent.
        val lastReadBookId = MayaKevaProvider.getNormalKeva().getString("key_last_read_book_id", "")

        // Each let assigns only when the argument is non-null, so a null never overwrites the
        // request's default value.
        bottomTabType?.let { request.bottomTabType = it }
        tabType?.let { request.tabType = it }
        lastTabType?.let { request.lastTabType = it }
        lastCategoryId?.let { request.lastCategoryId = it }
        if (lastReadBookId.isNotEmpty()) {
            request.lastReadBookId = lastReadBookId
        }

        return BookMallApi.getBookMallHomePage(request)
    }

    @JvmStatic
    fun fetchBookMallSinglePage(
        bottomTabType: BottomTabType?,
        tabType: Short? = null,
        lastCategoryId: String? = null
    ): Observable<GetBookMallSinglePageResponse> {
        val request = GetBookMallSinglePageRequest()
        val lastReadBookId = MayaKevaProvider.getNormalKeva().getString("key_last_read_book_id", "")

        bottomTabType?.let { request.bottomTabType = it }
        tabType?.let { request.tabType = it }
        lastCategoryId?.let { request.lastCategoryId = it }
        if (lastReadBookId.isNotEmpty()) {
            request.lastReadBookId = lastReadBookId
        }

        return BookMallApi.getBookMallSinglePage(request)
    }

    @JvmStatic
    fun fetchCellChange(
        tabType: Short,
        cellId: String?,
        categoryId: String?,
        limit: Int?,
        offset: Int?
    ): Observable<GetCellChangeResponse> {
        val request = GetCellChangeRequest()
        val lastReadBookId = MayaKevaProvider.getNormalKeva().getString("key_last_read_book_id", "")
        // Unlike the optional fields in the other methods, cellId and categoryId are assigned even
        // when they are null.
        request.tabType = tabType
        request.cellId = cellId
        request.categoryId = categoryId
        // The Ints are widened to Long; a null offset or limit leaves that field unset.
        offset?.let { request.offset = it.toLong() }
        limit?.let { request.limit = it.toLong() }
        if (lastReadBookId.isNotEmpty()) {
            request.lastReadBookId = lastReadBookId
        }

        return BookMallApi.getCellChange(request)
    }

    fun withAlpha(color: Int, alpha: Int): Int {
        val clampedAlpha = when {
            alpha > 255 -> 255
            alpha < 0 -> 0
            else -> alpha
        }
        // The expression reads as (color and 0x00FFFFFF) or (alpha shl 24). For example,
        // 0xFF123456 with alpha 128 gives 0x80123456. Clamping keeps alpha within one byte, so an
        // input of 300 yields 0xFF.
        return color and 0x00FFFFFF or (clampedAlpha shl 24)
    }
}
