/*
 * Maps a BookPayStatus to its statistics name; null and any status not listed map to "free".
 */
package com.welbeno.android.common.statistics.mapper

import com.welbeno.android.model.BookPayStatus

fun toStatisticsName(status: BookPayStatus?): String {
    return when (status) {
        BookPayStatus.NeedPay -> "payed"
        BookPayStatus.LimitFree -> "limited_time_free"
        BookPayStatus.WaitFree -> "wait_free"
        else -> "free"
    }
}
