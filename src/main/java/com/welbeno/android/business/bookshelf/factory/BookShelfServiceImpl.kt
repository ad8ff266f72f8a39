/*
 * Keeps a per-user favorites list and reading history, each scoped by user id, region and UI
 * language, and exposes them through the bookshelf view contract. Each write looks up the login,
 * region, locale and database services through ServiceLocator. Most writes run inside a nested
 * Callable task that is subscribed on the io scheduler and not awaited. FavorStateManager holds
 * the shared in-memory favorite count and per-book states. bindBook, removeBookById and
 * removeBooks change that count on the caller's thread before their background write runs, and
 * runAfterLoad checks the stored count against a limit before it runs its block.
 * BookshelfEventDispatcher is notified as soon as a write is queued, not after the write finishes.
 */
package com.welbeno.android.business.bookshelf.factory

import android.text.TextUtils
import com.bytedance.common.utility.Logger
import com.welbeno.android.LoginService
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.business.bookshelf.BookshelfTabManager
import com.welbeno.android.business.bookshelf.component.BookshelfEventDispatcher
import com.welbeno.android.business.bookshelf.favor.FavorStateManager
import com.welbeno.android.business.bookshelf.favor.FavorSyncer
import com.welbeno.android.business.bookshelf.listener.BookDeleteListener
import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.repository.ComicBookDao
import com.welbeno.android.business.repository.ComicBookStore
import com.welbeno.android.business.model.ComicChapterState
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.settings.manager.SettingsManager
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.debug.developer.api.IDevelopService
import com.welbeno.android.model.ApiBookInfo
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.Callable

class BookShelfServiceImpl : BookshelfView {
  /**
   * Fallback favorite limit, passed as the default to SettingsManager.getInt when the developer
   * service gives no positive limit.
   */
  private val maxFavorCount = 300

  override fun setEditListener(listener: BookUpdateListener) {
    FavorStateManager.addListener(listener)
  }

  override fun removeEditListener(listener: BookUpdateListener) {
    FavorStateManager.removeListener(listener)
  }

  override fun setBookSelected(book: ApiBookInfo, selected: Boolean) {
    FavorStateManager.syncBookInfo(book, selected)
  }

  /**
   * A null book does nothing. Otherwise the count rises by one at once and the book is flagged
   * inbookshelf. Listeners are notified right after the save is queued, so they can see the book
   * before its row exists.
   */
  override fun bindBook(book: ApiBookInfo?) {
    book?.let {
      FavorStateManager.adjustCount(1)
      it.inbookshelf = true
      saveFavorAsync(it)
      BookshelfEventDispatcher.notifyBookAdded(it)
    }
  }

  private fun saveFavorAsync(book: ApiBookInfo) {
    Completable.fromCallable(AddFavorTask(book)).subscribeOn(Schedulers.io()).subscribe()
  }

  /**
   * Builds one favor row for the current user, region and UI language and saves it through the
   * favor DAO. getRegion()!! throws when no region is set, which fails this Completable on the io
   * thread.
   */
  class AddFavorTask(val bookInfo: ApiBookInfo) : Callable<Unit> {
    override fun call() = saveFavor()

    private fun saveFavor() {
      val region = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java).getRegion()!!
      val currentLanguage = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage()
      val state = ComicChapterState()
      // The favor record reuses chapter fields: chapterId holds the user id, chapterTitle the
      // region and sourceId the UI language. These are the same three values countChapters is
      // queried with, so changing one side breaks the count.
      state.bookId = bookInfo.id
      state.chapterId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
      // The genre value is stored in downloadStatus and the save time in milliseconds in
      // updateTime.
      state.downloadStatus = bookInfo.genre.value
      state.updateTime = System.currentTimeMillis()
      state.bookSource = null
      state.bookInfo = bookInfo
      state.chapterTitle = region
      state.sourceId = currentLanguage
      ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4FavorDbService;", ComicBookDao::class.java).saveChapter(state)
    }
  }

  /**
   * A null book does nothing. Otherwise the history save is queued on the io scheduler and
   * listeners get an update event without waiting for it.
   */
  override fun showBookDetail(book: ApiBookInfo?) {
    book?.let {
      saveHistoryAsync(book)
      BookshelfEventDispatcher.notifyBookUpdated(it)
    }
  }

  /**
   * Removes history rows for these ids, scoped to the current user. It leaves the favor count and
   * the listeners unchanged.
   */
  override fun deleteBooks(bookIds: List<String>) {
    Completable.fromCallable(RemoveHistoryTask(bookIds)).subscribeOn(Schedulers.io()).subscribe()
  }

  class RemoveHistoryTask(val bookIds: List<String>) : Callable<Unit> {
    override fun call() = removeHistory()

    private fun removeHistory() {
      val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
      ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;", ComicBookStore::class.java).deleteBooks(bookIds, userId)
    }
  }

  private fun saveHistoryAsync(book: ApiBookInfo) {
    Completable.fromCallable(AddHistoryTask(book)).subscribeOn(Schedulers.io()).subscribe()
  }

  /**
   * Writes a history entry keyed by user id, region and UI language, the same scope the favor rows
   * use.
   */
  class AddHistoryTask(private val book: ApiBookInfo) : Callable<Unit> {
    override fun call() = saveHistory()

    private fun saveHistory() {
      val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
      val region = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java).getRegion()!!
      val locale = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage()
      ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;", ComicBookStore::class.java)
          .saveBook(book, userId, region, locale)
    }
  }

  override fun runAfterLoad(block: (() -> Unit)?) {
    val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
    // The count is loaded by FavorCountTask and the limit check runs in the subscriber. For
    // example, with no developer limit and favorite_limit_config unset, the limit is 300. A count
    // of 300 shows the limit toast and skips block, while 299 runs block. A failure such as a
    // missing region goes to LogErrorConsumer, and block is not run.
    Single.fromCallable(FavorCountTask(userId)).io2main()
        .subscribe(Consumer<Int> { t ->
          // a positive limit from the developer service overrides the configured one
          val favorLimit = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", IDevelopService::class.java)?.favorLimit.let {
            if (it == null || it <= 0) SettingsManager.getInt("favorite_limit_config", maxFavorCount)
            else it
          }
          if (t >= favorLimit) {
            ToastUtils.showIconToast(BaseApplication2.inst, R.string.subscribe_limit_text)
          } else block?.invoke()
        }, LogErrorConsumer.instance)
  }

  /**
   * The id passed here is the user id from runAfterLoad. It matches the chapterId that
   * AddFavorTask writes, which is what countChapters filters on.
   */
  class FavorCountTask(val bookId: String) : Callable<Int> {
    override fun call(): Int = loadFavorCount()

    private fun loadFavorCount(): Int {
      var deleted = FavorStateManager.getCount(bookId)

      // A null or negative value from FavorStateManager counts as unknown. In that case the DAO
      // counts the rows for this id, region and UI language. The result goes back to
      // FavorStateManager under the same id and is returned.
      if (deleted == null || deleted < 0) {
        val region = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java).getRegion()!!
        val currentLanguage = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage()
        deleted = ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4FavorDbService;", ComicBookDao::class.java)
            .countChapters(bookId, region, currentLanguage)
        FavorStateManager.adjustCount(deleted, bookId)
      }
      return deleted
    }
  }

  /**
   * Error sink for runAfterLoad. It writes one fixed debug message and does not log the throwable.
   */
  class LogErrorConsumer : Consumer<Throwable> {

    companion object {
      val instance = LogErrorConsumer()
    }

    override fun accept(throwable: Throwable?) = logError(throwable)

    private fun logError(throwable: Throwable?) {
      Logger.d("BookShelfServiceImpl", "favorIfAllow execute error")
    }
  }

  /**
   * Runs on the caller's thread, unlike the task-based writes, and changes neither the favor count
   * nor the listeners.
   */
  override fun addBook(apiBookInfo: ApiBookInfo) {
    val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId
    ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4FavorDbService;", ComicBookDao::class.java)
        .saveBookInfo(apiBookInfo, userId.toString())
  }

  override fun deleteBook(book: ApiBookInfo) {
    val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
    val region = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java).getRegion()!!
    val locale = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage()
    ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;", ComicBookStore::class.java)
        .saveBook(book, userId, region, locale)
  }

  /**
   * The count drops by one at once. The row change runs later on the io scheduler and is not
   * awaited before notifyBookDeleted is called.
   */
  override fun removeBookById(bookId: String) {
    FavorStateManager.adjustCount(-1)
    Completable.fromCallable(RemoveFavorTask(bookId)).subscribeOn(Schedulers.io()).subscribe()
    BookshelfEventDispatcher.notifyBookDeleted(bookId)
  }

  override fun removeBooks(bookIds: List<String>) {
    // The count drops by the list size, so three ids lower it by three. An empty list changes it
    // by zero but still queues the delete task and sends the event.
    FavorStateManager.adjustCount(-bookIds.size)
    Completable.fromCallable(RemoveFavorsTask(bookIds)).subscribeOn(Schedulers.io()).subscribe()
    BookshelfEventDispatcher.notifyBooksDeleted(bookIds)
  }

  /**
   * Batch removal deletes the rows for these ids under the current user through deleteChapters.
   */
  class RemoveFavorsTask(val bookIds: List<String>) : Callable<Unit> {
    override fun call() = removeFavors()

    private fun removeFavors() {
      val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
      ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4FavorDbService;", ComicBookDao::class.java).deleteChapters(bookIds, userId)
    }
  }

  override fun isBookChecked(bookId: String, default: Boolean): Boolean =
      FavorStateManager.resolveFavorState(bookId, default)

  /**
   * Forwards the tab name from BookDeleteListener.onBookDeleted to a plain Kotlin callback.
   */
  class TabChangeListener(private val callback: (tab: String) -> Unit) : BookDeleteListener {
    override fun onBookDeleted(newTab: String) {
      callback(newTab)
    }
  }

  override fun reload() {
    FavorSyncer.start()
  }

  override fun updateBookTime(bookId: String, time: Long, lock: Boolean) {
    FavorStateManager.updateFavorState(bookId, time, lock)
  }

  override fun markBookUpdated(bookId: String, time: Long, lock: Boolean) {
    FavorStateManager.setLocalFavorState(bookId, time, lock)
  }

  override fun selectTab(bookId: String) {
    FavorStateManager.syncFavorState(bookId)
  }

  override fun setTabChangeListener(callback: (tab: String) -> Unit) {
    // When a current tab is already known, the callback runs at once with it and no listener is
    // registered. Otherwise a TabChangeListener is registered with BookshelfTabManager, which can
    // deliver the tab later.
    if (!TextUtils.isEmpty(BookshelfTabManager.getCurrentTab())) {
      BookshelfTabManager.getCurrentTab()?.let(callback)
    } else {
      val listener = TabChangeListener(callback)
      BookshelfTabManager.setTabListener(listener)
    }
  }

  /**
   * Single removal calls updateBookStatus for the current user, while RemoveFavorsTask calls
   * deleteChapters for a batch.
   */
  class RemoveFavorTask(val bookId: String) : Callable<Unit> {
    override fun call() = removeFavor()

    private fun removeFavor() {
      val userId = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).userId.toString()
      ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBook4FavorDbService;", ComicBookDao::class.java).updateBookStatus(bookId, userId)
    }
  }

}
