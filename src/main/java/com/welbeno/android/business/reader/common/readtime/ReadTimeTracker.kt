package com.welbeno.android.business.reader.common.readtime

import com.bytedance.common.utility.Logger
import com.welbeno.android.model.ReportReadTimeStatus
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Counts reading seconds per book in memory for ReadTimeReportTask to upload. startBook marks a
 * book started, launches the one-second timer and starts the report task. stopBook marks it
 * stopped without removing it. A stopped book is only pruned once its unsent seconds reach 0,
 * either on a tick or after a successful report. The timer disposes itself when no book is in the
 * started state.
 */
object ReadTimeTracker {
    private var timerDisposable: Disposable? = null
    private val bookStates = ConcurrentHashMap<String, BookState>()
    private val bookReadTimes = ConcurrentHashMap<String, Long>()
    fun startBook(bookId: String) {
        val state = bookStates.getOrPut(bookId) { BookState() }
        state.status = BookState.ReadStatus.START
        // The second counter only advances for ids registered here; incrementCount ignores other
        // ids.
        bookReadTimes.putIfAbsent(bookId, 0)
        startTimer()
        ReadTimeReportTask.start(true)
    }

    fun stopBook(bookId: String) {
        bookStates[bookId]?.status = BookState.ReadStatus.STOP
        ReadTimeReportTask.start(false, true)
    }

    fun hasBooks(): Boolean = bookStates.isNotEmpty()

    fun getReadTimes(): Map<String, Int> {
        return bookStates.filterValues { it.readTime > 0 }.mapValues { it.value.readTime }
    }

    // Ticks once per second and adds a second to every book that is still being read.
    @Synchronized
    private fun startTimer() {
        // Guards against a second interval; doOnDispose clears the field so a later startBook can
        // start a new timer.
        if (timerDisposable != null) {
            return
        }

        timerDisposable = Observable
            .interval(1L, TimeUnit.SECONDS)
            .doOnDispose(Action { timerDisposable = null })
            .doOnNext(Consumer<Long> { pruneStoppedBooks() })
            .map(Function<Long, Map<String, BookState>> { collectStartedBooks(it) })
            .doOnNext(Consumer<Map<String, BookState>> { checkEmptyAndDispose(it) })
            .subscribe(Consumer<Map<String, BookState>> {
                applyTick(it)
            }, Consumer<Throwable> {
                logError(it)
            })
    }

    fun subtractReported(
        reportTimeMap: Map<String, Int>,
        map: Map<String, ReportReadTimeStatus>?
    ) {
        // Books the server marks Invalid keep their seconds; a null status map means every sent
        // book is subtracted.
        val filtered = reportTimeMap.filterKeys { map?.get(it) != ReportReadTimeStatus.Invalid }
        filtered.forEach { (bookId, reportTime) ->
            bookStates[bookId]?.let { state -> state.readTime = state.readTime - reportTime }
        }
        pruneStoppedBooks()
        // Once nothing is left to track or send, polling stops until the next startBook.
        if (bookStates.isEmpty()) {
            ReadTimeReportTask.stop()
        }
    }

    private fun pruneStoppedBooks() {
        // A stopped book with unsent seconds is kept so they can still be reported.
        bookStates.filterValues { it.status == BookState.ReadStatus.STOP && it.readTime <= 0 }
            .keys
            .forEach { bookId ->
                bookStates.remove(bookId)
            }
    }

    private fun incrementCount(bookId: String) {
        bookReadTimes[bookId]?.let {
            bookReadTimes[bookId] = it + 1
        }
    }

    private fun collectStartedBooks(tick: Long): Map<String, BookState> =
        bookStates.filterValues { it.status == BookState.ReadStatus.START }

    @Synchronized
    private fun checkEmptyAndDispose(map: Map<String, BookState>) {
        // Rechecks the live map because a book may have started after this tick's snapshot was
        // taken; the timer only ends when both are empty.
        if (map.isEmpty() && collectStartedBooks(0L).isEmpty()) {
            timerDisposable?.dispose()
        }
    }

    private fun logError(e: Throwable) {
        Logger.e("ReadTimeRecordTask", "read time interval task error: $e")
    }

    private fun applyTick(map: Map<String, BookState>) {
        // Each tick adds one second to each book in the snapshot of started books.
        map.forEach { (bookId, state) ->
            state.readTime += 1
            incrementCount(bookId)
        }
    }

    private class BookState(
        var readTime: Int = 0,
        var status: ReadStatus = ReadStatus.START,
    ) {
        enum class ReadStatus { START, STOP }
    }
}
