/*
 * Periodically uploads per-book reading seconds gathered by ReadTimeTracker. The polling base
 * calls meetsConditions and doPoll. doPoll takes a snapshot of positive counters and sends it. On
 * success the tracker subtracts exactly that snapshot, so seconds counted while the request was in
 * flight are kept for the next round.
 */
package com.welbeno.android.business.reader.common.readtime

import com.bytedance.common.utility.Logger
import com.welbeno.android.api.TaskApi
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.common.polling.PollingTask
import com.welbeno.android.model.ReportReadTimeInfo
import com.welbeno.android.model.ReportReadTimeRequest
import com.welbeno.android.model.ReportReadTimeResponse
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Registered under this name with a 30000 ms polling interval.
 */
object ReadTimeReportTask : PollingTask("ReadTimeReportTask", 30000L) {

    /**
     * Polling is only worthwhile while at least one book is still tracked.
     */
    override fun meetsConditions(): Boolean = ReadTimeTracker.hasBooks()

    override fun doPoll() {
        Logger.d("PollingTask", "$name doPolling")
        val reportTimeMap = ReadTimeTracker.getReadTimes()
        // Skips the request when no book has unsent seconds.
        if (reportTimeMap.isNotEmpty()) {
            reportReadTime(reportTimeMap)
        }
    }

    private fun reportReadTime(reportTimeMap: Map<String, Int>) {
        Logger.d("PollingTask", "$name start report read time request")

        val request = ReportReadTimeRequest().apply {
            bookReportInfos = reportTimeMap.mapValues {
                ReportReadTimeInfo().apply {
                    readTime = it.value
                    // Each entry carries the time it was built, which is the send time rather than
                    // when the seconds were read.
                    reportTimeStamp = System.currentTimeMillis()
                }
            }
        }
        val observable: Observable<ReportReadTimeResponse> = TaskApi.reportReadTime(request)
        observable
            .apiRequestStatistic("/comic/luckycat/readtime/report/v1/", { it.code })
            .io2main()
            .subscribe(Consumer<ReportReadTimeResponse> {
            // Subtracts the values that were sent, not the live ones: with 40 sent and 5 more
            // ticks meanwhile, the book ends at 45 - 40 = 5.
            ReadTimeTracker.subtractReported(reportTimeMap, it.data.bookReportStatus)
        }, Consumer<Throwable> {
            // On failure nothing is subtracted, so the whole amount is sent again on the next
            // poll.
            Logger.e("PollingTask", "$name report read time request error: $it")
        })
    }
}
