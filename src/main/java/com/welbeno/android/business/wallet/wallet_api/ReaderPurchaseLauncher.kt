/*
 * Entry points for chapter purchase UI: prefetching book info, creating an embeddable purchase
 * view, showing a page or dialog from ChapterPurchaseParams, showing with tracking data, and
 * registering dismiss and count callbacks.
 */
package com.welbeno.android.business.wallet.wallet_api

import android.app.Activity
import android.content.Context
import com.welbeno.android.model.ApiBookInfo
import com.alvabex.lib.track.TrackNode
import java.util.HashMap

interface ReaderPurchaseLauncher {

    fun prefetchBookInfo(bookId: Long, bookInfo: ApiBookInfo)

    fun createPurchaseView(context: Context): ReaderPurchaseBaseView

    fun showPurchasePage(activity: Activity, params: ChapterPurchaseParams)

    fun showPurchaseDialog(activity: Activity, isFullScreenUnlock: Boolean, params: ChapterPurchaseParams)

    fun showPurchaseWithTrack(

        activity: Activity,

        extraMap: HashMap<String, String>?,

        screenMode: Int?,

        trackTool: TrackNode?,

        start: String

    )

    /**
     * Unlike the lambdas on ChapterPurchaseParams, these callbacks take non-null arguments.
     */
    fun setPurchaseCallbacks(onDismiss: () -> Unit, onCount: (Int) -> Unit)

}
