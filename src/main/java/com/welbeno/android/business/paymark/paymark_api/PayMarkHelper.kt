/*
 * Turns book and chapter pay data into badge statuses, wait-unlock times, free or unlocked checks,
 * remaining-time text and a clamped discount percent. Timestamp fields are held in seconds and
 * multiplied by 1000 before they are compared with, or returned as, milliseconds.
 * updateNextWaitUnlockTime writes userNextWaitUnlockTS back into the book, and chapterStatus reads
 * it later through isBookWaitUnlockExpired.
 */
package com.welbeno.android.business.paymark.paymark_api

import android.content.res.Resources
import com.welbeno.android.business_paymark_paymark_api.R
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.BookPromotionInfo
import com.welbeno.android.model.BookPromotionType
import com.welbeno.android.model.ChapterPayStatus

object PayMarkHelper {

    /**
     * These are the codes chapterStatus returns; ChapterPayMarkView draws a badge only for 1, 3
     * and 4.
     */
    val unknownStatus = -1
    private val purchasedStatus = 0
    val freeUnlockStatus = 1        // 免费解锁
    private val waitUnlockStatus = 2     // 限免等待解锁
    val lockedStatus = 3          // 限免待解锁
    val unlockRequiredStatus = 4   // 付费章节，需要用户购买


    private val freeChapterStatus = ChapterPayStatus.Free.value
    private val needPayStatus = ChapterPayStatus.NeedPay.value
    private val waitFreeStatus = ChapterPayStatus.WaitFree.value
    private val limitFreeStatus = ChapterPayStatus.LimitFree.value


    fun chapterStatus(book: ApiBookInfo?, chapter: ApiItemInfo?): Int {

        if (chapter == null) return unknownStatus

        when (chapter.chapterFinalPayStatus?.value) {
            freeChapterStatus -> return purchasedStatus
            needPayStatus -> return if (chapter.isUserPurchased) purchasedStatus else unlockRequiredStatus
            // Precedence runs purchase, then an active wait unlock, then an expired book timer.
            // For example, a wait-free chapter that is neither bought nor unlocked gives
            // freeUnlockStatus when userNextWaitUnlockTS is in the past and lockedStatus when it
            // is in the future.
            waitFreeStatus -> {
                return when {
                    chapter.isUserPurchased -> purchasedStatus
                    chapter.isUserWaitUnlocked -> waitUnlockStatus
                    // The == true check treats a null book as not expired.
                    isBookWaitUnlockExpired(book) == true -> freeUnlockStatus
                    else -> lockedStatus
                }
            }
        }

        // 其它状态，正常作免费处理
        return purchasedStatus
    }


    /**
     * 计算下次刷新时间。
     *
     * @return
     * - -1 : 章节不是 waitFreeStatus 状态
     * - null : 章节信息无效，或图书信息为空
     * - 正常的下次刷新时间戳
     */
    fun getNextWaitUnlockTime(book: ApiBookInfo?, chapter: ApiItemInfo?): Long? {
        if (chapter == null) return null
        when (chapter.chapterFinalPayStatus?.value) {
            waitFreeStatus -> {
                return book?.run {
                    userNextWaitUnlockTS * 1000L
                }
            }
        }
        return -1L
    }

    fun updateNextWaitUnlockTime(timestamp: Long, book: ApiBookInfo?) {
        book?.run {
            if (userLeftTimeWaitUnlock > 0) {
                // The fetch time is converted to seconds and the remaining wait is added, so
                // 5000000 ms with 600 left gives 5600. Zero or a negative remaining time stores 0,
                // which isBookWaitUnlockExpired counts as already reached.
                userNextWaitUnlockTS = timestamp / 1000L + userLeftTimeWaitUnlock
            } else {
                userNextWaitUnlockTS = 0L
            }
        }
    }

    fun isChapterUnlocked(chapter: ApiItemInfo?):Boolean? {
        if (chapter == null) return null
        when (chapter.chapterFinalPayStatus?.value) {
            // Null comes back only for a null chapter; any status other than need-pay and
            // wait-free counts as unlocked.
            needPayStatus -> return chapter.isUserPurchased
            waitFreeStatus -> return chapter.isUserPurchased || chapter.isUserWaitUnlocked
            else -> return true
        }
    }

    fun isChapterFree(chapter: ApiItemInfo?):Boolean? {
        if (chapter == null) return null
        return when (chapter.chapterFinalPayStatus) {
            // A chapter with no pay status counts as free, but limit-free and wait-free do not.
            null, ChapterPayStatus.Free, ChapterPayStatus.Unknown -> true
            else -> false
        }
    }

    fun isBookWaitUnlockExpired(book: ApiBookInfo?): Boolean? {
        return book?.run {
            finalPayStatus?.value == waitFreeStatus &&
                    userNextWaitUnlockTS * 1000L <= System.currentTimeMillis()
        }
    }

    fun isChapterWaitUnlocking(chapter: ApiItemInfo?): Boolean {
        return chapter?.run {
            chapterFinalPayStatus?.value == waitFreeStatus &&
                    !isUserPurchased &&
                    isUserWaitUnlocked
        } ?: false
    }

    fun formatRemainingTime(resources:Resources,time:Int): String {
        // Negative input is clamped to 0. For example, 90061 seconds gives 1 day and 1 hour, 3700
        // gives 1 hour and 1 minute, and anything under a minute shows 0 minutes.
        val leftTime = if (time < 0) 0 else time

        val day= leftTime / 86400
        val hour=leftTime / 3600 % 24
        val min=leftTime / 60 % 60

        return when {
            day  > 0 -> {
                String.format(resources.getQuantityString(R.plurals.content_unlocked_text ,day),day,hour )
            }
            hour > 0 -> String.format(resources.getQuantityString(R.plurals.content_unlocked1_text ,hour),hour,min )
            else            -> String.format(resources.getQuantityString(R.plurals.content_unlocked2_text,min),min)
        }
    }

    fun getDiscountPercent(
        promotion: BookPromotionInfo?,
        now: Long = System.currentTimeMillis()
    ): Int {
        // A result of 100 means no discount. A missing, typeless, None or ended promotion gives
        // 100; promotionEndTS is in seconds.
        if (promotion == null
            || promotion.bookPromotionType == null
            || promotion.bookPromotionType == BookPromotionType.None
        ) {
            return 100
        }

        if (now > promotion.promotionEndTS * 1000L) {
            return 100
        }

        val discount = promotion.discountPercent
        // The value is clamped to 0..100, so 120 gives 100 and -5 gives 0.
        return when {
            discount < 0 -> 0
            discount > 100 -> 100
            else -> discount
        }
    }

    fun isDiscounted(
        promotionInfo: BookPromotionInfo?,
        now: Long = System.currentTimeMillis()
    ) = getDiscountPercent(promotionInfo, now) < 100
}
