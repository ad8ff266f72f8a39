/*
 * Turns a Unix time in seconds into a relative label by subtracting it from the current time and
 * choosing the first threshold the gap falls under.
 */
package com.welbeno.android.business.comment.utils

import android.content.Context
import android.text.format.DateFormat
import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.common.extensions.getQuantityStringWithCount
import java.util.Date

/**
 * 相对时间文案：刚刚 / N 分钟 / N 小时 / N 天 / N 个月，一年及以上显示日期
 */
object RelativeTimeFormatter {

  fun format2(context: Context, timeInSecond: Long): String {
    // The gap is in seconds; a time in the future gives a negative gap, which lands in the first
    // branch.
    val diffTime = System.currentTimeMillis() / 1000 - timeInSecond
    return when {
      diffTime < 60 -> context.getString(R.string.me_inbox_just_text)
      diffTime < 3600 -> context.getQuantityStringWithCount(
          R.plurals.me_inbox_minute_text,
          (diffTime / 60).toInt()
      )
      diffTime < 86400 -> context.getQuantityStringWithCount(
          R.plurals.me_inbox_hour_text,
          (diffTime / 3600).toInt()
      )
      // A month counts as 30 days and a year as 365 days: 40 days is 3456000 s, and 3456000 /
      // 2592000 gives 1 month.
      diffTime < 2592000 -> context.getQuantityStringWithCount(
          R.plurals.me_inbox_day_text,
          (diffTime / 86400).toInt()
      )
      diffTime < 31536000 -> context.getQuantityStringWithCount(
          R.plurals.me_inbox_month_text,
          (diffTime / 2592000).toInt()
      )
      else -> DateFormat.getMediumDateFormat(context)
          .format(Date(timeInSecond * 1000))

    }
  }
}
