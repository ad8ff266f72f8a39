/*
 * Deduplicates background preloading of comic data through two entry points: one fetches a book's
 * directory, the other fetches full data for a list of chapters. Four sets record which book and
 * chapter ids are in flight or finished. Each entry point checks them before starting and marks
 * ids as loading. Success, error or disposal clears the mark, so a failed or cancelled request can
 * run again while a finished one is not repeated. Fetches have a ten-second timeout, and their
 * results and errors are handled on the main thread.
 */
package com.welbeno.android.business.reader.preload.comic

import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.business.reader.helpers.allItemContent
import com.welbeno.android.business.reader.repository.ComicChapterRepository
import com.welbeno.android.business.reader.repository.ComicRepository
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.model.GetDirectoryInfoData
import com.welbeno.android.model.MGetFullData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object ComicPreloadManager {

  /**
   * Both preload paths subscribe on this pool, so at most three subscriptions do their work at the
   * same time.
   */
  private val scheduler =
    Schedulers.from(Executors.newFixedThreadPool(3, com.bytedance.common.utility.b.a_2("comic-preloader")))
  /**
   * Book ids with a directory fetch in flight; an id stays here until success, error or disposal
   * removes it.
   */
  private val loadingBookIds = mutableSetOf<String>()
  /**
   * Book ids whose directory fetch succeeded; nothing shown removes them, so a book is preloaded
   * at most once while this object lives.
   */
  private val loadedBookIds = mutableSetOf<String>()
  /**
   * Chapter ids with a full-data fetch in flight, removed on success, error or disposal.
   */
  private val loadingChapterIds = mutableSetOf<String>()
  /**
   * Filled from the keys of returned item contents, which need not match the ids that were
   * requested.
   */
  private val loadedChapterIds = mutableSetOf<String>()

  /**
   * Starts a directory fetch for bookId, passing chapterId when given, and returns its Disposable;
   * it returns null when the book is already loading or loaded.
   */
  fun preloadChaptersWithBook(
    bookId: String,
    chapterId: String?,
    lifecycleOwner: LifecycleOwner
  ): Disposable? {

    ComicLogger.info("ComicPreloadManager", "preloadChaptersWithBook start: bookId=$bookId, chapterId=$chapterId")
    if (loadingBookIds.contains(bookId)) {
      ComicLogger.info("ComicPreloadManager", "preloadChaptersWithBook interrupt: loading, bookId=$bookId")
      return null
    }
    if (loadedBookIds.contains(bookId)) {
      ComicLogger.info("ComicPreloadManager", "preloadChaptersWithBook interrupt: complete, bookId=$bookId")
      return null
    }
    // Marked before subscribing, so a second call made before the first finishes returns null at
    // the check above.
    loadingBookIds += bookId
    return ComicRepository.fetchDirectoryFromNetwork(bookId, chapterId, 1, true)
      .timeout(10L, TimeUnit.SECONDS)
      .subscribeOn(scheduler)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnDispose(
        object : Action {
          // Runs when the subscription is disposed, such as through the lifecycle binding, and
          // removes the loading mark so a later call can retry.
          override fun run() {
            ComicLogger.info(
              "ComicPreloadManager",
              "preloadChaptersWithBook interrupt: cancel, bookId=$bookId"
            )
            loadingBookIds -= bookId
          }
        }
      )
      .bindLifecycle(lifecycleOwner)
      .subscribe(
        object : Consumer<GetDirectoryInfoData> {
          override fun accept(t: GetDirectoryInfoData) {
            // Every chapter id in the directory's item contents counts as loaded, so
            // preloadChapters will skip it; a null map yields an empty set.
            val itemContents: Set<String> = t.allItemContent()?.keys ?: emptySet()
            ComicLogger.info(
              "ComicPreloadManager",
              "preloadChaptersWithBook success: bookId=$bookId, chapterIds=$itemContents"
            )
            loadingBookIds -= bookId
            loadedBookIds += bookId
            // Moves the returned chapter ids from loading to loaded.
            loadingChapterIds -= itemContents
            loadedChapterIds += itemContents
          }
        },
        object : Consumer<Throwable> {
          override fun accept(t: Throwable) {
            ComicLogger.error(
              "ComicPreloadManager",
              "preloadChaptersWithBook error: bookId=$bookId, error=$t"
            )
            // Only the loading mark is removed, so a later call fetches the book again.
            loadingBookIds -= bookId
          }
        }
      )
  }

  /**
   * Fetches full data only for requested chapters that are neither loading nor loaded, and returns
   * null when none remain. For example, with "a" loaded and "b" loading, a request for
   * ["a","b","c"] fetches only ["c"].
   */
  fun preloadChapters(
    bookId: String,
    chapterIds: List<String>,
    lifecycleOwner: LifecycleOwner
  ): Disposable? {
    ComicLogger.info("ComicPreloadManager", "preloadChapters start: bookId=$bookId, chapterIds=$chapterIds")
    // Skip chapters that are already loading or loaded
    val newChapterIds = chapterIds.filter {
      !loadingChapterIds.contains(it) && !loadedChapterIds.contains(it)
    }
    if (newChapterIds.isEmpty()) {
      ComicLogger.info("ComicPreloadManager", "preloadChapters interrupt: no new chapter ids")
      return null
    }
    ComicLogger.info(
      "ComicPreloadManager",
      "preloadChapters start: bookId=$bookId, newChapterIds=$newChapterIds"
    )
    loadingChapterIds += newChapterIds
    return ComicChapterRepository
      .fetchFullData(bookId, newChapterIds, shouldSave = true)
      .timeout(10L, TimeUnit.SECONDS)
      .subscribeOn(scheduler)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnDispose(object : Action {
        override fun run() {
          ComicLogger.info(
            "ComicPreloadManager",
            "preloadChapters interrupt: cancel, bookId=$bookId, newChapterIds=$newChapterIds"
          )
          // Removes exactly the ids this call added, which newChapterIds captures.
          loadingChapterIds -= newChapterIds
        }
      })
      .bindLifecycle(lifecycleOwner)
      .subscribe(
        object : Consumer<MGetFullData> {
          override fun accept(t: MGetFullData) {
            // Only ids that come back as keys are marked loaded; a requested id missing from the
            // response is just unmarked and can be requested again.
            val itemContents: Set<String> = t.itemContents.orEmpty().keys
            ComicLogger.info(
              "ComicPreloadManager",
              "preloadChapters success: bookId=$bookId, chapterIds=$itemContents"
            )
            loadingChapterIds -= newChapterIds
            loadedChapterIds += itemContents
          }
        },
        object : Consumer<Throwable> {
          override fun accept(t: Throwable) {
            ComicLogger.info(
              "ComicPreloadManager",
              "preloadChapters error: bookId=$bookId, chapterIds=$newChapterIds, error=$t"
            )
            // Errors, including the ten-second timeout, only unmark the ids, so the same chapters
            // can be retried.
            loadingChapterIds -= newChapterIds
          }
        }
      )
  }
}
