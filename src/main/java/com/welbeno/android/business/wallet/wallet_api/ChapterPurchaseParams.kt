/*
 * Carries one chapter purchase request: position, ids, price, genre and promotion are fixed in the
 * constructor, while tracking fields and callbacks are set afterwards.
 */
package com.welbeno.android.business.wallet.wallet_api

import com.welbeno.android.model.BookPromotionInfo
import com.welbeno.android.model.ItemSubGenreType
import com.alvabex.lib.track.TrackNode

class ChapterPurchaseParams(

    val position: Int,

    val bookId: String,

    val chapterId: String,

    val chapterPrice: Int,

    val genreType: ItemSubGenreType?,

    val promotionInfo: BookPromotionInfo?

) {

    /**
     * Starts as an empty string but is nullable, so readers must handle null.
     */
    var enterFrom: String? = ""

    var enterMethod: String? = ""

    /**
     * Both callbacks are null until assigned, so callers need a null check before invoking them.
     */
    var onSwitch: ((Boolean?) -> Unit)? = null

    var onCount: ((Int?) -> Unit)? = null

    var trackTool: TrackNode? = null

    var checked: Boolean? = null

    var onDismiss: (() -> Unit)? = null

    var clickPosition: String = ""



    /**
     * Builds a new object holding the same values; the lambdas and trackTool are shared
     * references, so changing a field on the copy leaves the source untouched, but both objects
     * invoke the same callbacks.
     */
    fun copy(): ChapterPurchaseParams {

        val params = ChapterPurchaseParams(position, bookId, chapterId, chapterPrice, genreType, promotionInfo)

        params.enterFrom = enterFrom

        params.enterMethod = enterMethod

        params.onSwitch = onSwitch

        params.onCount = onCount

        params.trackTool = trackTool

        params.checked = checked

        params.onDismiss = onDismiss

        params.clickPosition = clickPosition

        return params

    }

}
