/*
 * The wrapper looks this service up through ServiceLocator to decide mask visibility from the
 * item, chapter index and balance, and to build the mask view.
 */
package com.welbeno.android.business.wallet.wallet_api

import android.content.Context
import com.welbeno.android.model.ApiItemInfo

interface ReaderPurchaseMaskService {

    /**
     * coinBalance is null when the wrapper has no bridge set.
     */
    fun shouldShowMask(itemInfo: ApiItemInfo?, chapterIndex: Int, coinBalance: Int?): Boolean

    fun createMaskView(context: Context): ChapterMaskView

}
