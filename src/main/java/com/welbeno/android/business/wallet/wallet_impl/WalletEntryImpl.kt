/*
 * Implements the reader purchase launcher by handing each request to a wallet component: the
 * entrance view, PurchasePanel, ChapterPurchaser, PayMarkHelper and RechargeSyncer. It keeps no
 * state of its own, so calls can come in any order, and each method makes a single delegating
 * call.
 */
package com.welbeno.android.business.wallet.wallet_impl

import android.app.Activity
import android.content.Context
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.wallet.wallet_api.ChapterPurchaseParams
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseBaseView
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseLauncher
import com.welbeno.android.business.wallet.wallet_impl.purchase_chapter.ChapterPurchaser
import com.welbeno.android.business.wallet.wallet_impl.purchase_panel.PurchasePanel
import com.welbeno.android.business.wallet.wallet_impl.recharge.RechargeSyncer
import com.welbeno.android.business.wallet.wallet_impl.view.WalletEntranceView
import com.welbeno.android.model.ApiBookInfo
import com.alvabex.lib.track.TrackNode

class WalletEntryImpl : ReaderPurchaseLauncher {
    override fun createPurchaseView(context: Context): ReaderPurchaseBaseView {
        return WalletEntranceView(context)
    }

    override fun showPurchaseWithTrack(
        activity: Activity,
        trackParams: HashMap<String, String>?,
        pageOffset: Int?,
        firstChapterPosition: TrackNode?,
        enterFrom: String
    ) {
        // All tracking and position arguments, nulls included, are passed through unchanged.
        PurchasePanel.checkPurchaseAndShow(
            activity,
            trackParams,
            pageOffset,
            firstChapterPosition,
            enterFrom
        )
    }

    override fun showPurchasePage(activity: Activity, params: ChapterPurchaseParams) {
        // The page variant goes to unlockChapter, while the dialog variant below goes to
        // unlockOrBuyCoins and also forwards the timer flag.
        ChapterPurchaser.unlockChapter(activity, params)
    }

    override fun showPurchaseDialog(
        activity: Activity,
        isTimerShow: Boolean,
        params: ChapterPurchaseParams
    ) {
        ChapterPurchaser.unlockOrBuyCoins(activity, isTimerShow, params)
    }

    override fun prefetchBookInfo(bookId: Long, bookInfo: ApiBookInfo) {
        // The prefetched book info is used only to update the next wait-unlock time for that book
        // id.
        PayMarkHelper.updateNextWaitUnlockTime(
            bookId,
            bookInfo
        )
    }

    /**
     * The sync's award callback may deliver null. It is mapped to 0 before it reaches
     * onAwardSuccess, so callers always receive an Int.
     */
    override fun setPurchaseCallbacks(
        onRechargeSuccess: () -> Unit,
        onAwardSuccess: (Int) -> Unit
    ) {
        // Both callbacks are handed to the recharge sync on every call.
        RechargeSyncer.syncRechargeInfo(onRechargeSuccess, { onAwardSuccess(it ?: 0) })
    }
}
