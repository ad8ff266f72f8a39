/*
 * Shows the recent-reading channel of the bookshelf. It loads read history, running a bookshelf
 * sync first when one is pending, and hands the items to ShelfRecentAdapter, whose static book
 * list and observers are shared. Listeners registered in onPostLoad and removed in onDestroy keep
 * that list current as books are updated, synced or read. markEntered and resetEnterState animate
 * the sort view and the sub-genre list out and back, using the translation the scroll listener
 * accumulates. Deleting selected items calls the server first, and local state changes only when
 * the response code is SUCCESS.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.LoginService
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.bookshelf.BookshelfTabManager
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.bookshelf.component.AbsShelfChannelFragment
import com.welbeno.android.business.bookshelf.component.BookshelfEventDispatcher
import com.welbeno.android.business.bookshelf.component.favor.ShelfFavorSortTypeView
import com.welbeno.android.business.bookshelf.listener.BookActionListener
import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.business.bookshelf.loader.BookshelfLoader
import com.welbeno.android.business.bookshelf.loader.RequestCallback
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business.repository.ComicReadProgressDao
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.business.reading.api.ReadingListener
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.adapter.ViewTypeItem
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.getTranslationAnimation
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.BookshelfBook
import com.welbeno.android.model.DeleteUserReadHistoryRequest
import com.welbeno.android.model.DeleteUserReadHistoryResponse
import com.welbeno.android.model.HistoryInfo
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.ReadHistoryType
import com.welbeno.android.model.SyncBookshelfRequest
import com.welbeno.android.model.SyncBookshelfResponse
import com.welbeno.android.model.UserReadHistoryData
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * Acts as its own TrackNode: it adds the recent tab name to tracking params and takes its parent
 * fragment as the source node.
 */
class ShelfRecentFragment : AbsShelfChannelFragment(), TrackNode {

  /**
   * Set only after a successful history load. Until then bookshelfChangeListener ignores sync
   * events, so it never rebuilds the shared list before read history has filled it.
   */
  private var dataLoaded = false

  /**
   * 最近在读是否展示排序Header
   */
  private var sortHeaderExpanded = false

  /**
   * The pager adapter receives this fragment and the same shelfViewModel, so the channel pages
   * share its state.
   */
  override fun createFavorAdapter(): androidx.viewpager2.adapter.FragmentStateAdapter {
    return ShelfPagerAdapter(this,shelfViewModel)
  }

  /**
   * With no network this shows a toast and returns before touching any state. Otherwise editable
   * is set to true, and only the failure paths set it back to false.
   */
  override fun deleteSelectedBooks() {
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      activity?.let {
        ToastUtils.showFailedToastText(
            it,
            NetworkErrorMessages.getJoinedDisconnectionMessage(it)
        )
      }
      return
    }
    shelfViewModel.editable.value = true

    // A snapshot of the selection, so the books removed on success are exactly the ones sent, even
    // if recentItems changes while the request runs.
    val items = ArrayList(shelfViewModel.recentItems)

    val request = DeleteUserReadHistoryRequest()
    val list = arrayListOf<HistoryInfo>()
    val bookIds = arrayListOf<String>()
    // Every item gets a HistoryInfo, but only non-empty ids go into bookIds. For example, three
    // selected items with one empty id give three history infos and two bookIDs.
    for (item in items) {
      val id = item.bookInfo.id
      if (!id.isNullOrEmpty()) {
        bookIds.add(id)
      }
      val info = HistoryInfo()
      info.bookId = id
      // Any genre other than NOVEL is sent as Comic history.
      info.readHistoryType =   if (item.bookInfo.genre == MediaBookGenre.NOVEL) ReadHistoryType.Novel else ReadHistoryType.Comic
      list.add(info)
    }
    request.bookIDs = bookIds
    request.historyInfos = list
    // The request runs on the io scheduler and both consumers run on the main thread, so the
    // view-model values and the adapter are updated there.
    BookshelfApi.deleteUserReadHistory(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Consumer<DeleteUserReadHistoryResponse> {
          override fun accept(response: DeleteUserReadHistoryResponse) {
            // Only a SUCCESS code removes local data. Any other code is reported with the same
            // timeout toast as a thrown error.
            if (response.code == ApiErrorCode.SUCCESS) {
              getRecentAdapter().removeBooks(items)
              shelfViewModel.shelfMode.value = BookshelfMode.Normal
              // The bookshelf service and the progress store are both cleared using bookIds, which
              // holds only the non-empty ids.
              ServiceLocator.getService(
                  "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                  BookshelfView::class.java
              ).deleteBooks(bookIds)
              ServiceLocator.getService(
                  "Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;",
                  ComicReadProgressDao::class.java
              ).deleteChapterIds(bookIds)
            } else {
              shelfViewModel.editable.value = false
              activity?.let {
                ToastUtils.showFailedToast(
                    it,
                    R.string.network_timeout_text
                )
              }
            }
          }
        }, object : Consumer<Throwable> {
          override fun accept(e: Throwable) {
            shelfViewModel.editable.value = false
            activity?.let {
              ToastUtils.showFailedToast(
                  it,
                  R.string.network_timeout_text
              )
            }
          }
        })
  }

  /**
   * The answer comes from whichever adapter getRecentAdapter returns, which is the current
   * sub-genre page's adapter when there is one.
   */
  fun isBookListEmpty() = getRecentAdapter().getItemCount() <= 0

  override fun hasContent() = !isBookListEmpty()

  /**
   * The callback runs at once, with no readiness check.
   */
  override fun runWhenReady(callback: () -> Unit) {
    callback()
  }

  override val scrollListener: RecyclerView.OnScrollListener
    get() = recentScrollListener

  /**
   * Every scroll adds dy to currentTranslationY, in every region. The sort view moves and settles
   * only when the region service reports the United States.
   */
  private val recentScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      // A running total: scrolling down 30 px and then up 10 px leaves it 20 px higher than
      // before.
      currentTranslationY += dy
      if (ServiceLocator.getService(
              "Lcom/welbeno/android/common/region/IRegionService;",
              RegionService::class.java
          ).isUnitedStates()) {
        moveSortTypeView(dy)
      }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      if (ServiceLocator.getService(
              "Lcom/welbeno/android/common/region/IRegionService;",
              RegionService::class.java
          ).isUnitedStates()) {
        settleSubListScroll(newState)
      }
    }
  }

  /**
   * isStarted is true only when the sort view is visible and sits at y >= 0. The hide animation
   * for the sort view and the list slide-up run only when the region is also supported.
   */
  override fun markEntered(enterType: String) {
    super.markEntered(enterType)
    val y = view!!.findViewById<ShelfFavorSortTypeView>(
        R.id.shelfFavorSortTypeView
    ).y
    isStarted = y >= 0 && view!!.findViewById<ShelfFavorSortTypeView>(
        R.id.shelfFavorSortTypeView
    ).visibility == View.VISIBLE
    // Reset on every entry so a previous entry's value cannot make setSortHeaderVisible slide the
    // list in.
    sortHeaderExpanded = false
    if (shelfViewModel.regionSupported && isStarted) {
      sortHeaderExpanded = true
      val layout = view!!.findViewById<RelativeLayout>(R.id.shelfFavorSortViewHeader)
      // The list slides up by the header height minus getStatusBarHeight(). For example, a 120 px
      // header and a value of 40 give an 80 px move over 200 ms.
      val i = layout.height - getStatusBarHeight()
      val list = arrayListOf<Animator>()
      if (isStarted) {

        list.add(
            view!!.findViewById<ShelfFavorSortTypeView>(
                R.id.shelfFavorSortTypeView
            ).getTransAnim4Hide()
        )
      }
      // Records, before the animation starts, whether the sort view had moved less than its
      // maximum translation.
      isLoaded =
        currentTranslationY < view!!.findViewById<ShelfFavorSortTypeView>(
            R.id.shelfFavorSortTypeView
        ).getMaxTransY()
      currentSubGenreFragment?.let {
        val view = it.getRecyclerView()
        if (view != null) {
          // Moves the list from 0 to -i over 200 ms. resetEnterState plays the reverse move.
          val t = view.getTranslationAnimation(200, 0f, (-i).toFloat(), false)
          if (t != null) {
            list.add(
                t
            )
          }
        }
      }
      // The sort view animation and the list animation start together with the same easing.
      AnimatorSet().apply {
        interpolator = easeInterpolator
        playTogether(list)
        start()
      }
    }
    setSortHeaderVisible(sortHeaderExpanded)
  }

  /**
   * The selection is cleared at once. The return animation is posted 200 ms later, and the
   * slide-out starts immediately.
   */
  override fun resetEnterState() {
    super.resetEnterState()
    shelfViewModel.recentItems.clear()
    // skipResume stays true until onResume() first runs, so no return animation is posted before then.
    if (skipResume) return
    handler.postDelayed(object : Runnable {
      override fun run() {
        // The runnable can run after the view is gone, so it returns without animating in that
        // case.
        if (view == null) return
        if (shelfViewModel.regionSupported) {
          // i matches the offset markEntered applied. If the header was not expanded, i is 0 and
          // the list animates from 0 to 0.
          val i: Int = if (sortHeaderExpanded) {
            val layout = view!!.findViewById<RelativeLayout>(
                R.id.shelfFavorSortViewHeader
            )
            layout.height - getStatusBarHeight()
          } else {
            0
          }
          var list = arrayListOf<Animator>()
          // The sort view is shown again if it was on screen at entry, or if it had not reached
          // its maximum translation.
          if (isStarted ||
                  currentTranslationY <
                  view!!.findViewById<ShelfFavorSortTypeView>(
                      R.id.shelfFavorSortTypeView
                  ).getMaxTransY()
          ) {

            list.add(
                view!!.findViewById<ShelfFavorSortTypeView>(
                    R.id.shelfFavorSortTypeView
                ).getTransAnim4Show()
            )
          }
          currentSubGenreFragment?.let {
            val view = it.getRecyclerView()
            if (view != null) {
              val t =
                view.getTranslationAnimation(200, (-i).toFloat(), 0f, false)
              if (t != null) {
                list.add(
                    t
                )
              }
            }
          }
          AnimatorSet().apply {
            interpolator = easeInterpolator
            playTogether(list)
            start()
          }
        }
      }
    }, 200L)

    // Called right away, not from the delayed runnable, so the slide-out runs alongside the
    // pending return animation.
    attachAnimationEndListener()
  }

  /**
   * Once the slide-out ends, recentItems is cleared again and the adapter resubmits its data.
   * Nothing happens if there is no current sub-genre page or it has no recycler view.
   */
  private fun attachAnimationEndListener() {
    currentSubGenreFragment?.let { fragment ->
      fragment.getRecyclerView()?.let { recyclerView ->
        ShelfRecentAnimator.slideOut(
            recyclerView, object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            shelfViewModel.recentItems.clear()
            getRecentAdapter().submitData()
          }
        })
      }
    }
  }

  // 设置最近在读是否展示排序Header
  private fun setSortHeaderVisible(visible: Boolean) {
    // Does nothing when there is no current sub-genre page or it has no recycler view.
    currentSubGenreFragment?.let { fragment ->
      fragment.getRecyclerView()?.let {
        ShelfRecentAnimator.slideIn(
            it, visible
        )
      }
    }
  }

  /**
   * True from creation until the end of the first onResume().
   */
  private var skipResume = true

  /**
   * Bound to the main looper, so the delayed runnable in resetEnterState touches views on the UI
   * thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  private val bookshelfListener = object : BookActionListener {

    // A null book is ignored. Otherwise the adapter adds the book or moves it.
    override fun onBookUpdated(info: ApiBookInfo?) {
      info?.let {
        getRecentAdapter().addOrMoveBook(it)
      }
    }
  }

  /**
   * Wraps each selected book in a BookshelfBook for tracking. The tab position falls back to the
   * OTHER genre value when there is no sub-genre page.
   */
  override fun trackRemoveLibrary(enterEditType: String) {
    val list = shelfViewModel.recentItems.map { it.bookInfo }.map {
      BookshelfBook().apply {
        bookInfo = it
      }
    }
    BookshelfTracker.trackRemoveLibrary(
        enterEditType,
        list,
        currentSubGenreFragment?.getTabPosition() ?: MediaBookGenre.OTHER.value
    )
  }

  /**
   * Uses the same conversion as trackRemoveLibrary, but sends no tab position.
   */
  override fun trackRemoveConfirmShow(enterEditType: String) {
    val list = shelfViewModel.recentItems.map { it.bookInfo }.map {
      BookshelfBook().apply {
        bookInfo = it
      }
    }
    BookshelfTracker.trackRemoveConfirmShow(enterEditType, list)
  }

  override fun trackRemoveConfirmClick(enterEditType: String, action: String) {
    val list = shelfViewModel.recentItems
      .map { it.bookInfo }
      .map {
        BookshelfBook().apply {
          bookInfo = it
        }
      }
    BookshelfTracker.trackRemoveConfirmClick(enterEditType, list, action)
  }

  /**
   * Uses the current sub-genre page's adapter when it is a ShelfRecentAdapter. Otherwise a new
   * instance is built on every call and is not stored.
   */
  fun getRecentAdapter(): ShelfRecentAdapter {
    return (currentSubGenreFragment?.getAdapter() as? ShelfRecentAdapter)
        ?: ShelfRecentAdapter(this,shelfViewModel)
  }

  /**
   * While a bookshelf sync is pending, the sync runs first. A sync error shows the error page and
   * leaves the pending flag set, so the next reload tries the sync again.
   */
  override fun reloadData() {
    commonLayout.showLoading()
    if (ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isBookshelfSyncPending) {
      BookshelfApi.syncBookshelf(SyncBookshelfRequest())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : Consumer<SyncBookshelfResponse> {
            override fun accept(response: SyncBookshelfResponse) {
              ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                  .setBookshelfSyncPending(false)
              // This second call takes the read-history path only if isBookshelfSyncPending() now returns
              // false after setBookshelfSyncPending(false); otherwise it would sync again.
              reloadData()
            }
          },
              object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                  commonLayout.showError()
                }
              })
      return
    }
    // On success each history's in-shelf flag is taken from the bookshelf service, and the items
    // are then sorted with RecentItemComparator.
    BookshelfLoader.loadReadHistory(
        this,
        object : RequestCallback<UserReadHistoryData> {
          override fun onSuccess(data: UserReadHistoryData, more: Boolean) {
            commonLayout.showContent()

            // A null history list is treated as empty.
            val items = (data.readHistories ?: ArrayList()).map { history ->
              val bookInfo = history.bookInfo
              // The server's flag is saved before isBookChecked replaces it, so setBookSelected
              // still gets the server value while bookInfo keeps the service's answer.
              val inbookshelf = bookInfo.inbookshelf
              ServiceLocator.getService(
                  "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                  BookshelfView::class.java
              ).apply {
                bookInfo.inbookshelf = isBookChecked(bookInfo.id, bookInfo.inbookshelf)
                setBookSelected(history.bookInfo, inbookshelf)
              }
              ShelfRecentBookItem(bookInfo)
            }.sortedWith(RecentItemComparator())

            // A null display type counts as OTHER.
            var genreType = shelfViewModel.recentDisplayType.value ?: MediaBookGenre.OTHER.value
            // Only COMIC and NOVEL filter the items. For example, COMIC with five items of which
            // two are comics gives two, and zero comics switches the display type to OTHER.
            val shownItems = if (genreType != MediaBookGenre.COMIC.value && genreType != MediaBookGenre.NOVEL.value) {
              items
            } else {
              items.filter { item ->
                item.bookInfo.genre.value == genreType
              }
            }
            // fall back to all genres when the selected genre has no items
            if (shownItems.isEmpty()) {
              genreType = MediaBookGenre.OTHER.value
              shelfViewModel.recentDisplayType.value = genreType
            }

            val tabName = BookshelfTracker.getGenreTabName(
              genreType
            )
            BookshelfTabManager.setCurrentTab(tabName)

            // The adapter receives all items. Here the genre decides only the tracked tab and the
            // selected channel.
            ShelfRecentAdapter.updateBooks(items)
            favorFragmentAdapter.notifyDataSetChanged()
            selectChannel(genreType,false)
            // The list returns to the top and the sort view's y is reset to 0, undoing any scroll
            // offset from before the reload.
            currentSubGenreFragment?.getRecyclerView()?.let { recyclerView ->
              (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0,0)
            }
            view!!.findViewById<ShelfFavorSortTypeView>(
              R.id.shelfFavorSortTypeView
            ).y = 0f
            dataLoaded = true
          }

          // On failure the existing content stays if the adapter still has items. The error page
          // appears only when it has none.
          override fun onFailure() {
            val adapter = getRecentAdapter()
            if (adapter.getItemCount() > 0) {
              commonLayout.showContent()
              favorFragmentAdapter.notifyDataSetChanged()
            } else {
              commonLayout.showError()
            }
          }
        })
  }

  private val refreshListener = object : RecentChangeListener {

    override fun onChanged() {
      // Runs on every change to ShelfRecentAdapter while the fragment is registered as an
      // observer.
      refreshSortViewState()
    }
  }

  /**
   * Uses view!!, so it must run only while the fragment's view exists.
   */
  private fun refreshSortViewState() {
    val flag = ShelfRecentAdapter.isEmpty()
    // While ShelfRecentAdapter.isEnabled() is true, the sort view is hidden and hasBooks is set to
    // false. Otherwise the sort container is shown only where the region is supported.
    if (flag) {
      view!!.findViewById<ShelfFavorSortTypeView>(
          R.id.shelfFavorSortTypeView
      ).setGone()
    } else {
      view!!.findViewById<ShelfFavorSortTypeView>(
          R.id.shelfFavorSortTypeView
      ).setVisible()
      if (shelfViewModel.regionSupported) {
        view!!.findViewById<LinearLayout>(R.id.favorSortContainer).setVisible()
      } else {
        view!!.findViewById<LinearLayout>(R.id.favorSortContainer).setGone()
      }
    }
    // hasBooks is always the opposite of the adapter's empty state.
    shelfViewModel.hasBooks.value = !flag
  }

  override fun onSortTypeChanged(displayType: Int) {
    // Persists the choice under "shelf_recent_display_type". It does not reload or refilter the
    // list.
    MayaKevaProvider.getNormalKeva().putInt("shelf_recent_display_type", displayType)
  }



  private val bookshelfChangeListener = object : BookUpdateListener{
    override fun onBookSynced(bookId: String, time: Long,inbookshelf: Boolean,extra: Boolean) {
      if (!dataLoaded){
        return
      }
      // The fold keeps the original order and adds each item itself, changing the in-shelf flag in
      // place on the matching book. For example, [A, header, B] with B's id gives [A, header, B
      // with the new flag].
      val list = ShelfRecentAdapter.books.fold(arrayListOf<ViewTypeItem>()) { acc, item ->
        (item as? ShelfRecentBookItem)?.apply {
          if (bookInfo.id == bookId){
            bookInfo.inbookshelf = inbookshelf
          }
        }?.let(acc::add) ?: acc.add(item)
        return@fold acc
      }

      // Writes the rebuilt list back to the shared store and resubmits it, so rows show the new
      // flag.
      ShelfRecentAdapter.updateBooks(list)
      getRecentAdapter().submitData()
    }
  }

  override fun onPostLoad() {
    super.onPostLoad()
    // Each listener registered here has a matching removal in onDestroy(). Both lists must change
    // together.
    ShelfRecentAdapter.addObserver(refreshListener)
    BookshelfEventDispatcher.getListeners().add(bookshelfListener)
    shelfViewModel.recentDisplayType.observe(this, sortTypeObserver)
    // The chapter read listener is added only when the ReadingRecorder service is found.
    ServiceLocator.getService(
        "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
        ReadingRecorder::class.java
    )?.addListener(chapterReadListener)
    ServiceLocator.getService(
        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
        BookshelfView::class.java
    ).setEditListener(bookshelfChangeListener)
  }

  override fun onResume() {
    super.onResume()
    // The first onResume() call after creation only clears skipResume. Later calls refresh the list, but
    // only when it already has items.
    if (!skipResume) {
      reloadIfNotEmpty()
    }
    skipResume = false
  }

  /**
   * Only resubmits data that is already loaded. It makes no network request and does nothing when
   * the list is empty.
   */
  private fun reloadIfNotEmpty() {
    getRecentAdapter().run {
      if (getItemCount() > 0) {
        submitData()
      }
    }
  }

  override fun runOnLoginRequired(callback: (() -> Unit)?) {
    // Runs the callback immediately without any login check. A null callback is ignored.
    callback?.invoke()
  }

  override fun onDestroy() {
    super.onDestroy()
    BookshelfEventDispatcher.getListeners().remove(bookshelfListener)
    ShelfRecentAdapter.removeObserver(refreshListener)
    ServiceLocator.getService(
        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
        BookshelfView::class.java
    ).removeEditListener(bookshelfChangeListener)
    // The removal mirrors the registration: it is skipped when the ReadingRecorder service is not
    // found.
    ServiceLocator.getService(
        "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
        ReadingRecorder::class.java
    )?.removeListener(chapterReadListener)
  }

  override fun getPageName(): String {
    return BookshelfTracker.recentValue
  }

  /**
   * Returns true, asking the base class to load this channel lazily.
   */
  override fun shouldLazyLoad(): Boolean {
    return true
  }

  override fun onTrack(params: TrackParams) {
    // putIfNull leaves an existing top_tab_name unchanged.
    params.putIfNull("top_tab_name", BookshelfTracker.recentValue)
  }

  override fun getSourceNode(): TrackNode? {
    // Returns null when the parent fragment does not implement TrackNode.
    return parentFragment as? TrackNode
  }

  private val chapterReadListener = object : ReadingListener {

    /**
     * 阅读进度变化
     */
    override fun onChapterRead(
      bookId: String,
      chapterId: String,
      progress: Int,
      switchSource: Boolean,
      finished: Boolean
    ) {
      // Whenever the adapter returns a book for this progress update, that book is removed from
      // the bookshelf service.
      val info = getRecentAdapter().updateReadProgress(bookId, progress, finished)
      if (info != null) {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).deleteBook(info)
      }
    }
  }
}
