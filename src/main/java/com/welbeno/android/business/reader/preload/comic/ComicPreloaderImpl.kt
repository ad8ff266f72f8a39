/*
 * Hooks comic preloading into a reader's RecyclerView when the preload setting is on. On binding,
 * it asks ComicPreloadManager once for the whole book's directory and then watches the list.
 * Visible positions from the first layout and from each scroll stop are debounced, shifted past
 * header items, turned into chapter ids by the adapter's label provider and passed to
 * ComicPreloadManager. The Disposables returned for those chapter requests go into a composite
 * that is disposed when the lifecycle reaches ON_STOP and recreated on the next add.
 */
package com.welbeno.android.business.reader.preload.comic

import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.chapterlist.ReaderItemLabelProvider
import com.welbeno.android.business.reader.chapterlist.ReaderListBinder
import com.welbeno.android.business.reader.settings.ReaderSettingsHolder
import com.welbeno.android.common.extensions.getVisibleItemRange
import com.welbeno.android.common.extend.HeaderAndFooterAdapter
import com.welbeno.android.common.log.ComicLogger
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ComicPreloaderImpl : ReaderListBinder {

  /**
   * Holds chapter requests started by scrolling. It is replaced once disposed, because a disposed
   * CompositeDisposable immediately disposes anything added to it.
   */
  private var disposables = CompositeDisposable()

  /**
   * Does nothing unless preload is enabled and the adapter provides item labels, either directly
   * or wrapped in HeaderAndFooterAdapter.
   */
  override fun bindRecyclerView(
    bookId: String,
    recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner
  ) {
    if (!ReaderSettingsHolder.isComicDetailPreloadEnable) {
      return
    }
    // Number of header items placed before the chapter items
    var offset = 0
    // With a wrapped adapter, headerCount becomes the offset; for example, two headers and visible
    // positions 3..7 give label indices 1..5.
    val labelProvider: ReaderItemLabelProvider? = when (val adp = recyclerView.adapter) {
      is ReaderItemLabelProvider -> adp
      is HeaderAndFooterAdapter -> {
        offset = adp.headerCount
        adp.wrappedAdapter as? ReaderItemLabelProvider
      }
      else -> null
    }
    if (labelProvider != null) {
      ComicLogger.info("ComicPreloaderImpl", "preloadChaptersWithComic by data init, bookId=$bookId")
      ComicPreloadManager.preloadChaptersWithBook(bookId, null, lifecycleOwner)
      // The debounce passes on only the value still current 300 ms after the last emission. The
      // empty range sent while scrolling is then dropped, so a quick scroll-and-stop leads to a
      // single request.
      recyclerView.visibleRanges()
          .debounce(300L, TimeUnit.MILLISECONDS)
          .filter { !it.isEmpty() }
          .map { range ->
            val offsetRange = range.first - offset..range.last - offset
            // Indices for which getItemLabel returns null are dropped, and header positions give
            // negative indices that are passed to it too; a list with no labels is filtered out
            // next.
            offsetRange.mapNotNull { itemIndex ->
              labelProvider.getItemLabel(itemIndex)
            }
          }
          .filter { it.isNotEmpty() }
          .io2main()
          .bindLifecycle(lifecycleOwner)
          .subscribe(
              object : Consumer<List<String>> {
                override fun accept(t: List<String>) {
                  ComicLogger.info("ComicPreloaderImpl", "preloadChapters by scroll idle: chapterIds=$t")
                  // A null result means every id was already loading or loaded, so there is
                  // nothing to track.
                  ComicPreloadManager.preloadChapters(bookId, t, lifecycleOwner)?.addDisposable()
                }
              },
              object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                  ComicLogger.info("ComicPreloaderImpl", "preloadChapters by scroll error: $t")
                }
              }
          )
      // Only the scroll-started chapter requests are in this composite; the range stream and the
      // book request are not.
      lifecycleOwner.lifecycle.addObserver(
          object : LifecycleEventObserver {
            override fun onStateChanged(
              source: LifecycleOwner,
              event: Lifecycle.Event
            ) {
              if (event == Lifecycle.Event.ON_STOP) {
                disposables.dispose()
              }
            }
          }
      )
    }
  }

  // Emits the visible item range after the first layout and whenever scrolling stops;
  // an empty range is emitted while scrolling.
  private fun RecyclerView.visibleRanges(): Observable<IntRange> {
    // BehaviorSubject keeps the latest range and hands it to a new subscriber.
    val emitter = BehaviorSubject.create<IntRange>()
    viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            // Removed on the first callback so that only the initial layout is reported; after
            // that, scroll-state changes report the range.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            emitter.onNext(this@visibleRanges.getVisibleItemRange())
          }
        }
    )
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
          override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
          ) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              emitter.onNext(recyclerView.getVisibleItemRange())
            } else {
              // Dragging or settling sends an empty range, which replaces any range still pending
              // in the debounce.
              emitter.onNext(IntRange.EMPTY)
            }
          }
        }
    )
    return emitter
  }

  /**
   * Replaces the composite first if ON_STOP disposed it, so requests made after the owner starts
   * again are still tracked.
   */
  private fun Disposable.addDisposable() {
    if (disposables.isDisposed) {
      disposables = CompositeDisposable()
    }
    disposables.add(this)
  }

  companion object {
  }
}
