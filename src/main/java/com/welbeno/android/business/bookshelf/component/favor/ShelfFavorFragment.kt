/*
 * Runs the favorites channel of the bookshelf. It loads the shelf, or syncs it first when a sync
 * is pending, and puts the books in the shared list behind FavorGenreAdapter.getCachedBooks().
 * Each ViewPager2 page shows that list through its own adapter, reached via bookController.
 * Listeners registered in onPostLoad keep the list current as books are added, removed or read,
 * and onDestroy unregisters them. Edit mode slides the sort header and list in markEntered and
 * back in resetEnterState, and deleteSelectedBooks removes the selected books locally and on the
 * server.
 */
package com.welbeno.android.business.bookshelf.component.favor

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.LoginService
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.bookshelf.BookshelfTabManager
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.bookshelf.component.AbsShelfChannelFragment
import com.welbeno.android.business.bookshelf.component.BookshelfEventDispatcher
import com.welbeno.android.business.bookshelf.listener.BookActionListener
import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.business.bookshelf.loader.BookshelfLoader
import com.welbeno.android.business.bookshelf.loader.RequestCallback
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.business.bookshelf.favor.FavorStateManager
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.business.reading.api.ReadingListener
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.getTranslationAnimation
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.BookShelfIdentifyData
import com.welbeno.android.model.BookshelfBook
import com.welbeno.android.model.BookshelfBookData
import com.welbeno.android.model.DeleteBookshelfRequest
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.model.SyncBookshelfRequest
import com.welbeno.android.model.VolumeReadHistory
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class ShelfFavorFragment : AbsShelfChannelFragment(), TrackNode {

    /**
     * Views found by findView, keyed by view id; it is created on first lookup and emptied in
     * onDestroyView.
     */
    private var viewCache5 : HashMap<Int, View?>? = null

    /**
     * Shared by every instance of the fragment, so a listener added here stays until
     * removeSortListener is called, even after its fragment is gone.
     */
    companion object SortListeners {
        /**
         * A plain list, so adding the same listener twice makes it run twice, and each remove
         * drops only one copy.
         */
        private val sortTypeListeners = mutableListOf<FavorSelectCallback>()

        fun addSortListener(listener: FavorSelectCallback) {
            sortTypeListeners.add(listener)
        }

        fun removeSortListener(listener: FavorSelectCallback) {
            sortTypeListeners.remove(listener)
        }

        /**
         * Saves the sort type before telling the listeners, so a listener that reads the stored
         * value already sees the new one; listeners run in the order they were added.
         */
        fun notifySortTypeChanged(sortType: Int) {
            MayaKevaProvider.getNormalKeva().putInt("shelf_favor_sort_type", sortType)
            sortTypeListeners.forEach {
                it.onSelected(sortType)
            }
        }
    }

    /**
     * Passes view-model sort changes on only while this fragment is shown to the user, and ignores
     * null values.
     */
    private val sortTypeObserver2 = Observer<Int> {
        if (!ShelfFavorFragment@ this.isShownToUser()) return@Observer
        it?.let {
            notifySortTypeChanged(it)
        }
    }

    private val bookshelfListener = object : BookActionListener {
        // Wraps the book in a new BookshelfBook stamped with the current time in seconds, so a
        // newly added book carries a fresh operate time.
        override fun onBookAdded(bookInfo: ApiBookInfo?) {
            val newInfo = BookshelfBook()
            newInfo.bookInfo = bookInfo
            newInfo.lastOperateTime = System.currentTimeMillis() / 1000
            bookController.addBook(newInfo)
        }

        // Skips null books and books not on the shelf; unlike onBookAdded, no operate time is set.
        override fun onBookUpdated(bookInfo: ApiBookInfo?) {
            bookInfo ?: return
            if (!bookInfo.inbookshelf) return
            val newInfo = BookshelfBook()
            newInfo.bookInfo = bookInfo
            bookController.addBook(newInfo)
        }

        override fun onBookRemoved(bookId: String) {
            bookController.removeBooksByIds(mutableListOf(bookId))
        }

        override fun onBooksRemoved(bookIds: List<String>) {
            bookController.removeBooksByIds(bookIds)
        }
    }

    /**
     * Only a sync that takes a book off the shelf matters here; the book is tracked as removed if
     * the current page's adapter still holds it, but it is not taken out of the list.
     */
    private val bookUpdateListener = object : BookUpdateListener {
        override fun onBookSynced(
            bookId: String,
            lastOperateTime: Long,
            inBookShelf: Boolean,
            isFavored: Boolean
        ) {
            if (inBookShelf) return

            bookController.findBook(bookId)?.apply {
                BookshelfTracker.trackRemoveBook(this)
            }
        }
    }

    private val chapterReadListener = object : ReadingListener {
        override fun onChapterRead(
            bookId: String,
            chapterId: String,
            read: Int,
            isChapter: Boolean,
            isMangaDetail: Boolean
        ) {
            // Read once, so the search, the update and submitData all use the same page adapter
            // even though each read of the property looks up the current page again.
            val bookController = bookController
            // Only the first book whose id matches is updated; a null list or no match leaves
            // everything as it is.
            FavorGenreAdapter.getCachedBooks().value?.let { dataList ->
                dataList.firstOrNull { it.bookInfo.id == bookId }?.also { book ->
                    val bookInfo = book.bookInfo
                    // A manga-detail read updates chapter progress on the book itself, while any
                    // other read updates the volume history instead.
                    if (isMangaDetail) {
                        bookInfo.readProgress = read
                        bookInfo.latestReadTime = System.currentTimeMillis() / 1000
                        bookInfo.latestReadItemSubGenreType = ItemSubGenreType.ChapterItem
                    } else {
                        // The volume history may be missing, so one is created before the progress
                        // is written to it.
                        if (bookInfo.volumeReadHistory == null) {
                            bookInfo.volumeReadHistory = VolumeReadHistory()
                        }
                        bookInfo.volumeReadHistory.volumeReadProgress = read
                        bookInfo.volumeReadHistory.volumeLatestReadTime =
                            System.currentTimeMillis() / 1000
                        bookInfo.latestReadItemSubGenreType = ItemSubGenreType.VolumeItem
                    }
                    // The updated book is passed to the bookshelf service and restamped with the
                    // current time before the adapter is asked to redraw.
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                        BookshelfView::class.java
                    ).addBook(book.bookInfo)
                    book.lastOperateTime = System.currentTimeMillis() / 1000
                    bookController.submitData()
                }
            }
        }
    }

    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Adds up scroll offsets across callbacks; for example, scrolling down 30 px and then
            // up 10 px leaves it 20 px higher than it was.
            currentTranslationY += dy
            moveSortTypeView(dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            settleSubListScroll(newState)
        }
    }

    /**
     * A null list counts as empty, so the sort bar is hidden and hasBooks becomes false until
     * books arrive.
     */
    private fun refreshFavorVisibility() {
        val isEmpty = FavorGenreAdapter.getCachedBooks().value.isNullOrEmpty()
        val shelfFavorSortTypeView = findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView
        if (isEmpty) shelfFavorSortTypeView.setGone()
        else shelfFavorSortTypeView.setVisible()
        shelfViewModel.hasBooks.value = !isEmpty
    }

    override fun initView(contentView: View) {
        (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).channelType = BookshelfTracker.subscribedValue
        super.initView(contentView)
    }

    override fun getParentNode() = parentFragment as? TrackNode

    override fun onTrack(params: TrackParams) {
        params.putIfNull("top_tab_name", BookshelfTracker.subscribedValue)
    }

    override fun onPostLoad() {
        super.onPostLoad()
        // Bound to this fragment's lifecycle, so every change to the shared list updates the sort
        // bar and hasBooks.
        FavorGenreAdapter.getCachedBooks().observe(this) {
            refreshFavorVisibility()
        }

        shelfViewModel.favorDisplayType.observe(this, sortTypeObserver)
        shelfViewModel.favorSortType.observe(this, sortTypeObserver2)

        // The reading-state service may be absent, in which case no read listener is registered.
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
            ReadingRecorder::class.java
        )?.addListener(chapterReadListener)
        BookshelfEventDispatcher.getListeners().add(bookshelfListener)
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).setEditListener(bookUpdateListener)
    }

    override val scrollListener: RecyclerView.OnScrollListener
        get() = recyclerScrollListener

    override fun reloadData() {
        commonLayout.showLoading()
        // While a sync is pending, the shelf is synced first; after success the flag is cleared
        // and reloadData runs again, and this time it takes the loader branch.
        if (ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isBookshelfSyncPending) {
            BookshelfApi.syncBookshelf(SyncBookshelfRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                        .setBookshelfSyncPending(false)
                    reloadData()
                }, {
                    // A failed sync leaves the pending flag set, so the next reload tries the sync
                    // again.
                    commonLayout.showError()
                })
        } else {
            BookshelfLoader.loadBookshelf(this, object :
                RequestCallback<BookshelfBookData> {
                override fun onFailure() {
                    // If books are already shown, a failed load keeps them on screen, and the
                    // error view appears only when there is nothing to show.
                    if (bookController.itemCount > 0) {
                        commonLayout.showContent()
                        favorFragmentAdapter.notifyDataSetChanged()
                    } else {
                        commonLayout.showError()
                    }
                }

                override fun onSuccess(data: BookshelfBookData, fromCache: Boolean) {
                    saveBookshelfData(data)
                }
            })
        }
    }

    /**
     * Puts the loaded books in the shared cache, then picks the genre page to show.
     */
    private fun saveBookshelfData(data: BookshelfBookData) {
        commonLayout.showContent()
        // A null list from the server is stored as an empty list.
        val books = data.bookShelfInfos ?: mutableListOf()
        FavorGenreAdapter.getCachedBooks().value = books
        val currentType = shelfViewModel.favorDisplayType.value ?: MediaBookGenre.OTHER.value
        // Only comic and novel are filtered; any other display type shows every book.
        val showBooks = if (currentType == MediaBookGenre.COMIC.value || currentType == MediaBookGenre.NOVEL.value) {
            books.filter { it.bookInfo.genre.value == currentType }
        } else {
            books
        }

        // If the chosen genre has no books, the display falls back to OTHER. For example, with one
        // novel loaded and COMIC selected, showBooks is empty, so favorDisplayType is set to OTHER
        // and that page is selected.
        val type: Int = if (showBooks.isEmpty()) {
            MediaBookGenre.OTHER.value.apply {
                shelfViewModel.favorDisplayType.value = this
            }
        } else {
            currentType
        }

        // Read after the possible fallback above, so the tab name matches the genre that ends up
        // selected.
        val name = BookshelfTracker.getGenreTabName(shelfViewModel.favorDisplayType.value
            ?: MediaBookGenre.OTHER.value)
        BookshelfTabManager.setCurrentTab(name)

        favorFragmentAdapter.notifyDataSetChanged()
        selectChannel(type, false)

        // After a reload, the current page is scrolled to the top and the sort bar is put back at
        // the top as well.
        val currentItem = (findView(R.id.shelfChannelViewPage2) as ViewPager2).currentItem
        (getSubGenreFragment(currentItem))?.getRecyclerView()?.layoutManager
            ?.let { it as? LinearLayoutManager }?.scrollToPositionWithOffset(0, 0)
        (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).y = 0f
    }

    override fun onSortTypeChanged(sortType: Int) {
        // Saves the display type under its own key, apart from the sort type saved in
        // notifySortTypeChanged.
        MayaKevaProvider.getNormalKeva().putInt("shelf_favor_display_type", sortType)
    }

    override fun createFavorAdapter(): FragmentStateAdapter {
        return FavorPagerAdapter(this, shelfViewModel)
    }

    /**
     * Holds the books of the current delete. It is cleared and refilled on each deleteSelectedBooks,
     * and getBooks returns this same list.
     */
    private val books = mutableListOf<BookshelfBook>()

    // Books no longer on the shelf are dropped locally; the remaining ones are deleted on the server.
    override fun deleteSelectedBooks() {

        // Nothing is changed when the network is down; a disconnection toast is shown instead.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity?.let {
                ToastUtils.showFailedToastText(
                    it,
                    NetworkErrorMessages.getJoinedDisconnectionMessage(it)
                )
            }
            return
        }

        // The selection is copied first, so the books below are a snapshot of what was selected
        // when delete was pressed.
        books.clear()
        books.addAll(shelfViewModel.bookshelfBooks)
        shelfViewModel.refreshing.value = true
        val allBookIds = books.map { it.bookInfo.id }
        // For example, with A, B and C selected and A reported as favored and on the shelf, A is
        // marked unfavored, removed through the service and left out of the request, while B and C
        // go to the server.
        val inBookshelfIds = FavorStateManager.filterFavorStates(allBookIds).filter { favorState ->
            favorState.favored
        }.filter {
            it.inBookshelf
        }.map { it.bookId }
        val offlineBooks = books.filter {
            inBookshelfIds.contains(it.bookInfo.id)
        }
        offlineBooks.forEach {
            FavorStateManager.updateFavorState(it.bookInfo.id, System.currentTimeMillis(), false)
        }
        books.removeAll(offlineBooks)

        val bookShelfService = ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        )
        if (offlineBooks.isNotEmpty()) bookShelfService.removeBooks(offlineBooks.map { bookshelfBook -> bookshelfBook.bookInfo.id })

        // When every selected book was handled locally, no request is sent; the shelf goes back to
        // normal mode and the removals are tracked.
        if (books.isEmpty()) {
            shelfViewModel.shelfMode.value = BookshelfMode.Normal
            offlineBooks.forEach {
                BookshelfTracker.trackRemoveBook(it)
            }
            return
        }
        BookshelfApi.deleteBookshelf(DeleteBookshelfRequest().apply {
            identifyData = books.map { BookShelfIdentifyData().apply { bookId = it.bookInfo.id } }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                shelfViewModel.refreshing.value = false
                if (it.code == ApiErrorCode.SUCCESS) {
                    shelfViewModel.shelfMode.value = BookshelfMode.Normal
                    // Removal from the service waits 300 ms after edit mode ends and reads the
                    // books list only when it runs.
                    Handler().postDelayed({
                        bookShelfService.removeBooks(books.map { it1 -> it1.bookInfo.id })
                    }, 300)
                    // Each deleted book is tracked and its unfavored state is dispatched.
                    books.forEach {
                        BookshelfTracker.trackRemoveBook(it)
                        FavorStateManager.dispatchFavorState(it.bookInfo.id, System.currentTimeMillis(), false, true)
                    }
                } else {
                    // A reply with any code other than SUCCESS keeps edit mode on and shows the
                    // same timeout toast as a failed request.
                    activity?.let { activity ->
                        ToastUtils.showFailedToast(
                            activity,
                            R.string.network_timeout_text
                        )
                    }
                }
            }, {
                shelfViewModel.refreshing.value = false
                activity?.let { activity ->
                    ToastUtils.showFailedToast(
                        activity,
                        R.string.network_timeout_text
                    )
                }
            })
    }

    /**
     * Returns the live list used by the last delete, not a copy.
     */
    fun getBooks(): List<BookshelfBook> {
        return books
    }

    fun isBookListEmpty(): Boolean {
        // Counts only the adapter of the current page.
        return bookController.itemCount <= 0
    }

    override fun hasContent(): Boolean = !isBookListEmpty()

    override fun runWhenReady(callback: () -> Unit) {
        // When everything is selected, the sort bar is collapsed first and the callback runs after
        // that; otherwise the callback runs at once.
        if (shelfViewModel.selectAll.value == true) {
            (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).collapse { callback() }
        } else {
            callback()
        }
    }

    /**
     * Evaluated on every read: it returns the adapter of the current ViewPager2 page, or a new
     * FavorGenreAdapter that no page uses when that page or its adapter is missing.
     */
    val bookController: FavorGenreAdapter
        get() {
            val currentItem = (findView(R.id.shelfChannelViewPage2) as ViewPager2).currentItem
            val fragment = getSubGenreFragment(currentItem)
            return fragment?.getAdapter() as FavorGenreAdapter? ?: FavorGenreAdapter(this, shelfViewModel)
        }

    override fun markEntered(enterType: String) {
        super.markEntered(enterType)
        // A sort bar at y 0 or below it counts as shown, so it gets the hide animation.
        isStarted = (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).y >= 0
        val rlButton = findView(R.id.shelfFavorSortViewHeader) as RelativeLayout
        // The distance the list moves up. For example, a 120 px header and 40 from getStatusBarHeight
        // give 80, so the list slides from 0 to -80 over 300 ms.
        val paddingTop = rlButton.height - getStatusBarHeight()
        val animatorList = mutableListOf<Animator>()

        if ( isStarted) {
            animatorList.add(
                (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).getTransAnim4Hide()
            )
        }

        // Compares the scroll total with the sort bar's largest offset.
        isLoaded = currentTranslationY < (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).getMaxTransY()
        val currentItem = (findView(R.id.shelfChannelViewPage2) as ViewPager2).currentItem
        val ofFloat = getSubGenreFragment(currentItem)?.getRecyclerView()?.getTranslationAnimation(
            300L, 0f, (paddingTop * -1).toFloat(), false
        )
        ofFloat?.let { animatorList.add(it) }

        // The header and list animations run together with the same easing.
        AnimatorSet().apply {
            interpolator = easeInterpolator
            playTogether(animatorList)
            start()
        }
        // Entering edit mode starts with nothing selected, and the list is redrawn to match.
        shelfViewModel.bookshelfBooks.clear()
        bookController.submitData()
    }

    override fun resetEnterState() {
        super.resetEnterState()
        val rlButton = findView(R.id.shelfFavorSortViewHeader) as RelativeLayout
        val paddingTop = rlButton.height - getStatusBarHeight()
        val animatorList = mutableListOf<Animator>()
        // Shows the sort bar again if it was shown at entry or the list has not scrolled past its
        // largest offset.
        if (isStarted || currentTranslationY < (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).getMaxTransY()) {
            animatorList.add(
                (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).getTransAnim4Show()
            )
        }
        val currentItem = (findView(R.id.shelfChannelViewPage2) as ViewPager2).currentItem
        // The reverse of markEntered: the list slides from minus paddingTop back to 0 over 300 ms.
        val ofFloat = getSubGenreFragment(currentItem)?.getRecyclerView()?.getTranslationAnimation(
            300L, (paddingTop * -1).toFloat(), 0f, false
        )
        ofFloat?.let { animatorList.add(it) }
        AnimatorSet().apply {
            interpolator = easeInterpolator
            playTogether(animatorList)
            start()
        }
        shelfViewModel.bookshelfBooks.clear()
        bookController.submitData()
    }

    override fun trackRemoveLibrary(enterEditType: String) {
        val selectedBooks = shelfViewModel.bookshelfBooks
        val currentItem = (findView(R.id.shelfChannelViewPage2) as ViewPager2).currentItem
        // Uses OTHER as the sub-tab when the current page has no fragment.
        val subTabType = (getSubGenreFragment(currentItem))?.getTabPosition() ?: MediaBookGenre.OTHER.value
        BookshelfTracker.trackRemoveLibrary(enterEditType, selectedBooks, subTabType)
    }

    override fun trackRemoveConfirmShow(enterEditType: String) {
        val selectedBooks = shelfViewModel.bookshelfBooks
        BookshelfTracker.trackRemoveConfirmShow(enterEditType, selectedBooks)
    }

    override fun trackRemoveConfirmClick(enterEditType: String, action: String) {
        val selectedBooks = shelfViewModel.bookshelfBooks
        BookshelfTracker.trackRemoveConfirmClick(enterEditType, selectedBooks, action)
    }

    override fun onResume() {
        super.onResume()
        // The status bar is changed only while this channel is shown.
        if (isShownToUser()) {
            StatusBarUtil.setLightStatusBar(activity)
        }
    }

    override fun runOnLoginRequired(callback: (() -> Unit)?) {
        // selectAll is cleared before the collapse, and a null callback is passed on to collapse
        // unchanged.
        if (shelfViewModel.selectAll.value == true) {
            shelfViewModel.selectAll.value = false
            (findView(R.id.shelfFavorSortTypeView) as ShelfFavorSortTypeView).collapse(callback)
        } else {
            callback?.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes each registration made in onPostLoad, so the shared dispatcher and the services
        // stop calling into a destroyed fragment.
        BookshelfEventDispatcher.getListeners().remove(bookshelfListener)
        BookshelfTracker.clearSelection()
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
            ReadingRecorder::class.java
        )?.removeListener(chapterReadListener)
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).removeEditListener(bookUpdateListener)
    }

    override fun getPageName(): String {
        return BookshelfTracker.subscribedValue
    }

    // Views looked up by id, cached until the view is destroyed.

    override fun clearViewCache() { this.viewCache5?.clear() }
    override fun findView(id : Int) : View? {
        // Returns null without caching when there is no view yet; a null stored for a missing id
        // is looked up again on the next call.
        if (viewCache5 == null) viewCache5 = HashMap()
        var view = viewCache5!!.get(id)
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(id)
            viewCache5!!.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops views from the destroyed hierarchy being returned once a
        // new view is created.
        clearViewCache()
    }
}
