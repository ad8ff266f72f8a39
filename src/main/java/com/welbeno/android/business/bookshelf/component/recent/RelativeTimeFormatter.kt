/*
 * Turns a timestamp in seconds into a localized "how long ago" label. It also scans a list of
 * recent-book rows to find where books read within the last day start and where older books start.
 * Both functions take the current time as System.currentTimeMillis() divided by 1000, so the times
 * they are given are compared in seconds.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.content.Context
import com.welbeno.android.business.bookshelf.extensions.getRealLatestReadTime
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.adapter.ViewTypeItem

object RelativeTimeFormatter {

    /**
     * Elapsed seconds are bucketed with integer division, so counts round down: a diff of 7,200
     * gives 2 hours and 86,399 gives 23 hours. A future timestamp gives a negative diff, which
     * falls into the "now" case.
     */
    fun formatRelativeTime(context: Context, timestamp: Long): String {
        val now = System.currentTimeMillis() / 1000
        val diff = now - timestamp

        return when {
            diff < 5 * 60 -> context.getString(R.string.library_time_now)
            diff < 60 * 60 -> {
                val minutes = diff / 60
                String.format(
                    context.resources.getQuantityString(R.plurals.library_time_minute, minutes.toInt()),
                    minutes
                )
            }
            diff < 60 * 60 * 24 -> {
                val hours = diff / (60 * 60)
                String.format(
                    context.resources.getQuantityString(R.plurals.library_time_hour, hours.toInt()),
                    hours
                )
            }
            // Months are fixed 30-day periods and years are 12 such months (360 days). So
            // 2,000,000 seconds gives 23 days and 31,104,000 gives 1 year.
            diff < 60 * 60 * 24 * 30 -> {
                val days = diff / (60 * 60 * 24)
                String.format(
                    context.resources.getQuantityString(R.plurals.library_time_day, days.toInt()),
                    days
                )
            }
            diff < 60 * 60 * 24 * 30 * 12 -> {
                val months = diff / (60 * 60 * 24 * 30)
                String.format(
                    context.resources.getQuantityString(R.plurals.library_time_month, months.toInt()),
                    months
                )
            }
            else -> {
                val years = diff / (60 * 60 * 24 * 30 * 12)
                String.format(
                    context.resources.getQuantityString(R.plurals.library_time_year, years.toInt()),
                    years
                )
            }
        }
    }

    /**
     * targetIndex gets the index of the first book read within the last 86,400 seconds, and
     * firstIndex gets the first older one. isPending is true only when both kinds exist. Rows that
     * are not ShelfRecentBookItem, or that have no bookInfo, are skipped but still counted, so
     * both indices are positions in the full list, headers included.
     */
    fun buildSections(data: List<ViewTypeItem>): RecentScrollState {
        val info = RecentScrollState()
        val nowTime = System.currentTimeMillis() / 1000
        var hasTodayItem = false
        var hasOlderItem = false

        for (i in data.indices) {
            val viewTypeItem = data[i]
            if (viewTypeItem is ShelfRecentBookItem) {
                viewTypeItem.bookInfo?.let { bookInfo ->
                    if (nowTime - bookInfo.getRealLatestReadTime() <= 86400) {
                        if (!hasTodayItem) {
                            hasTodayItem = true
                            info.targetIndex = i
                        }
                    } else {
                        if (!hasOlderItem) {
                            hasOlderItem = true
                            info.firstIndex = i
                        }
                    }
                }
            }
        }

        info.isPending = hasTodayItem && hasOlderItem
        return info
    }
}
