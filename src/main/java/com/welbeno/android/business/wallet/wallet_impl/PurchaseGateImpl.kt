/*
 * Decides whether a reader page is covered by a lock mask, and creates that mask view. A page is
 * free when its index is below the book's free picture count and, for serialized books, also below
 * serializeIndex - 1. The mask shows only when the page is not free and PayMarkHelper reports
 * exactly false for the chapter.
 */
package com.welbeno.android.business.wallet.wallet_impl

import android.content.Context
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.wallet.wallet_api.ChapterMaskView
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseMaskService
import com.welbeno.android.business.wallet.wallet_impl.purchase_chapter.LockMaskView
import com.welbeno.android.model.ApiItemInfo

class PurchaseGateImpl : ReaderPurchaseMaskService {
    override fun createMaskView(context: Context): ChapterMaskView {
        return LockMaskView(context)
    }

    override fun shouldShowMask(
        bookInfo: ApiItemInfo?,
        pageIndex: Int,
        serializeIndex: Int?
    ): Boolean {
        // A null book gives a free count of 0, so no page is free.
        val pictureFreeNum = bookInfo?.freePictureNum ?: 0
        val isPicNumFree = when {
            serializeIndex != null -> {
                // Example: with 3 free pictures and serializeIndex 2, page 0 is free (0 < 3 and 0
                // < 1), but page 1 is not, because 1 < 1 fails.
                pageIndex < pictureFreeNum && pageIndex < serializeIndex - 1
            }
            else -> {
                pageIndex < pictureFreeNum
            }
        }

        return PayMarkHelper.isChapterUnlocked(bookInfo) == false && !isPicNumFree
    }
}
