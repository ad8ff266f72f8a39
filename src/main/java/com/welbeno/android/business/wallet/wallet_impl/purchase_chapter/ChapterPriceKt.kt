/*
 * Works out the coin price payable for a chapter purchase and whether a discount applies, using
 * the promotion info only when the genre type is ChapterItem.
 */
package com.welbeno.android.business.wallet.wallet_impl.purchase_chapter

import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.wallet.wallet_api.ChapterPurchaseParams
import com.welbeno.android.model.ItemSubGenreType

internal fun ChapterPurchaseParams.getRealChapterPrice(time: Long = System.currentTimeMillis()): Int {
    return when (genreType) {
            ItemSubGenreType.ChapterItem -> {
                // Integer division truncates: for a price of 30 and a percent of 85, this gives 30
                // * 85 / 100 = 2550 / 100 = 25.
                chapterPrice * PayMarkHelper.getDiscountPercent(promotionInfo, time) / 100
            }

            else -> chapterPrice
        }
}

internal fun ChapterPurchaseParams.hasDiscount(time: Long): Boolean {
    return when (genreType) {
        ItemSubGenreType.ChapterItem -> {
            PayMarkHelper.isDiscounted(promotionInfo, time)
        }

        else -> false
    }
}
