/*
 * A full-screen RelativeLayout panel that lists a comic's chapters and volumes under two tabs,
 * with one RecyclerView that switches between two ChapterAdapter instances. bind must run before
 * attach or show, because the lateinit readerViewModel is read by nearly every method. attach
 * fills the header from directoryInfoData and observes the pageLoader id lists. Each emission
 * refreshes the tab titles and calls loadItemDetails, which zips the stored read info with an
 * item-detail request and fills both adapters sorted by realChapterOrder. The shared reverseOrder
 * flag is set by the order button, by read-state events and by each load, and release disposes the
 * request, cancels the countdown and removes both service listeners.
 */
package com.welbeno.android.business.reader.chapter

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.common.utility.UIUtils
import com.bytedance.router.Router
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.model.ComicReadInfo
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.paymark.paymark_api.callback.BookInfoListener
import com.welbeno.android.business.paymark.paymark_api.callback.PayMarkCallbackRegistry
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.n.BookInfoTracker
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.business.reading.api.ReadingListener
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.distinctUntilChanged
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.common.extensions.setPaddingTop
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.ComicScene
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MGetItemDetailRequest
import com.welbeno.android.model.MGetItemDetailResponse
import com.dorteria.android.common.view.NetworkErrorMessages
import com.google.android.material.tabs.TabLayout
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.ReferrerHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.reader_chapter_dialog.view.*
import my.maya.android.sdk.service_seek.ServiceLocator
import java.io.Serializable

class ComicChapterInfoView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr, defStyleRes) {

  /**
   * Assigned only in bind; the listeners and loaders below read it, so nothing that touches it may
   * run before bind.
   */
  private lateinit var readerViewModel: ReaderViewModel

  /**
   * Holds the zipped subscription of the latest loadItemDetails; each new load disposes it first,
   * so an older response cannot refill the lists after a newer request starts.
   */
  private var disposable: Disposable? = null
  private val loadingLayout: LoadingLayout
  /**
   * At most one timer exists: startCountDown cancels the previous one after every successful load,
   * and release cancels it.
   */
  private var countDownTimer: CountDownTimer? = null

  private var chapterTab: TabLayout.Tab? = null
  /**
   * Tracks whether the chapter tab is currently added to the tab layout, not whether the user
   * selected it.
   */
  private var chapterTabSelected = false
  private var volumeTab: TabLayout.Tab? = null
  /**
   * Same as chapterTabSelected, for the volume tab.
   */
  private var volumeTabSelected = false
  private var chapterAdapter: ChapterAdapter? = null
  private var volumeAdapter: ChapterAdapter? = null
  var tabChangeListener: ChapterSelectListener? = null
  /**
   * True when both lists are held in descending realChapterOrder; loads, the order button and
   * onBookStatusChanged keep it in step with the adapters.
   */
  private var reverseOrder = false
  private val bookInfoListener = object : BookInfoListener {
    override fun onBookInfoLoaded(bookId: String, bookInfo: ApiBookInfo?) {
      if (bookInfo != null) {
        val currentBookInfo = readerViewModel.directoryInfoData.value?.bookInfo
        // Pay fields are copied onto the existing bookInfo instance only when the ids match, so an
        // update for another book is ignored and holders of that instance keep the same object.
        if (currentBookInfo != null && currentBookInfo.id == bookInfo.id) {
          currentBookInfo.apply {
            this.bookPayInfo = bookInfo.bookPayInfo
            this.finalPayStatus = bookInfo.finalPayStatus
            this.userLeftTimeWaitUnlock = bookInfo.userLeftTimeWaitUnlock
            this.userNextWaitUnlockTS = bookInfo.userNextWaitUnlockTS
          }
          // Only the chapter list is rebound here; the volume list is not refreshed by pay
          // updates.
          chapterAdapter?.notifyDataSetChanged()
        }
      }
    }
  }

  init {
    LayoutInflater.from(context)
      .inflate(R.layout.reader_chapter_dialog, this, true)

    // Top padding equal to the status bar height keeps the list content below the status bar.
    chapterContent.setPadding(0, UIUtils.getStatusBarHeight(context), 0, 0)
    //build layout
    loadingLayout = CommonLayoutBuilder()
      .setContext(context)
      .setContentView(chapterContent)
      .setBackgroundColor(resources.getColor(R.color.color_reader_comic_no3))
      .setErrorBackgroundColor(resources.getColor(R.color.color_E5E5E5))
      .setNetErrorHint(resources.getString(R.string.network_timeout_text))
      .setNetUnavailableHint(NetworkErrorMessages.getDisconnectionMessage(context))
      .setErrorClickListener {
        // Retrying from the error view reruns the whole load for both chapters and volumes.
        loadItemDetails()
      }.build()
    addView(loadingLayout, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    // Registered as soon as the view is built and removed in release.
    ServiceLocator.getService(
      "Lcom/welbeno/android/business/paymark/paymark_api/lock_status/ILockStatusService;",
      PayMarkCallbackRegistry::class.java
    ).addListener(bookInfoListener)
  }

  private val readingListener: ReadingListener = object : ReadingListener {
    override fun onChapterRead(
      bookId: String,
      chapterId: String,
      chapterOrder: Int,
      fullyRead: Boolean,
      isChapter: Boolean
    ) {
      // The read-state service reports every book, so events for other comics are dropped.
      if (bookId != readerViewModel.comicId) {
        return
      }

      // Only the adapter that owns the item is rebound; its list contents stay the same.
      if (isChapter) {
        chapterAdapter?.notifyDataSetChanged()
      } else {
        volumeAdapter?.notifyDataSetChanged()
      }
    }

    override fun onBookStatusChanged(bookId: String, completed: Boolean) {
      if (bookId != readerViewModel.comicId) {
        return
      }

      // An event that matches the current order is skipped, so the lists are reversed only when
      // the completed state actually changes.
      if (reverseOrder == completed) {
        return
      }
      reverseOrder = completed
      // Reversing in place is enough because each load leaves both lists sorted by
      // realChapterOrder.
      chapterAdapter?.chapters?.reverse()
      chapterAdapter?.notifyDataSetChanged()
      volumeAdapter?.chapters?.reverse()
      volumeAdapter?.notifyDataSetChanged()

      scrollToCurrentItem()
      chapterInfoOrder.setImageResource(if (reverseOrder)
        R.drawable.reader_chapter_reverse_order else R.drawable.reader_chapter_order)
    }
  }

  fun bind(readerViewModel: ReaderViewModel) {
    this.readerViewModel = readerViewModel
    setup(readerViewModel)
  }

  private fun setup(readerViewModel: ReaderViewModel) {
    // An empty click listener makes the panel clickable, so taps on blank areas are consumed
    // instead of reaching views underneath.
    setOnClickListener { }

    chapterAdapter = ChapterAdapter(readerViewModel)
    volumeAdapter = ChapterAdapter(readerViewModel)

    chapterRecyclerView.layoutManager = LinearLayoutManager(context)
    // Converts 8dp to pixels with rounding, e.g. density 3.0 gives 3 * 8 + 0.5 = 24.5, truncated
    // to 24.
    chapterRecyclerView.setScrollBarPadding(
        0, 0, (BaseApplication2.inst.resources.displayMetrics.density * 8 + 0.5f).toInt(), 0)

    chapterInfoOrder.setOnClickListener {
      reverseOrder = !reverseOrder

      chapterAdapter?.chapters?.reverse()
      chapterAdapter?.notifyDataSetChanged()
      volumeAdapter?.chapters?.reverse()
      volumeAdapter?.notifyDataSetChanged()

      scrollToCurrentItem()
      chapterInfoOrder.setImageResource(if (reverseOrder)
        R.drawable.reader_chapter_reverse_order else R.drawable.reader_chapter_order)

      // The new order is persisted as the book's status for this comic, keyed by comicId.
      ServiceLocator.getService(
        "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
        ReadingRecorder::class.java
      ).updateBookStatus(reverseOrder, readerViewModel.comicId)
    }
  }

  /**
   * Picks the tab whose list contains the current item, preferring chapters. If it is in neither
   * list, the first non-empty list is chosen at position 0, and chapters are the final fallback.
   */
  private fun scrollToCurrentTab() {
    val currentItem = readerViewModel.comicIdData.value ?: ""
    val chapterIds = chapterAdapter?.chapters?.map {
      it.itemDetail.itemInfo.itemId
    }
    val volumeIds = volumeAdapter?.chapters?.map {
      it.itemDetail.itemInfo.itemId
    }
    val chapterPos = chapterIds?.indexOf(currentItem) ?: -1
    val volumePos = volumeIds?.indexOf(currentItem) ?: -1
    val (adapter, position) = when {
      // Keeps two earlier rows above the current one, e.g. index 5 scrolls to 3 and index 1 clamps
      // to 0.
      chapterPos >= 0 -> chapterAdapter to maxOf(chapterPos - 2, 0)
      volumePos >= 0 -> volumeAdapter to maxOf(volumePos - 2, 0)
      chapterIds.isNullOrEmpty().not() -> chapterAdapter to 0
      volumeIds.isNullOrEmpty().not() -> volumeAdapter to 0
      else -> chapterAdapter to 0
    }
    // switchAdapter also selects the matching tab and sets its top padding before the scroll.
    switchAdapter(adapter)
    adapter?.notifyDataSetChanged()
    (chapterRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
  }

  /**
   * Unlike scrollToCurrentTab, this keeps the shown adapter and does nothing when the current item
   * is absent from it.
   */
  private fun scrollToCurrentItem() {
    val currentItem = readerViewModel.comicIdData.value ?: ""
    val currentAdapter = chapterRecyclerView.adapter as? ChapterAdapter
    val chapterIds = currentAdapter?.chapters?.map {
      it.itemDetail.itemInfo.itemId
    }
    val currentChapterPos = chapterIds?.indexOf(currentItem) ?: -1
    if (currentChapterPos >= 0) {
      // Index 1 gives maxOf(-1, 0) = 0, so the list never scrolls to a negative position.
      val position = maxOf(currentChapterPos - 2, 0)
      val layoutManager = chapterRecyclerView.layoutManager as? LinearLayoutManager
      layoutManager?.scrollToPositionWithOffset(position, 0)
    }
  }


  fun show() {
    // Making the panel visible also re-picks the tab each time, so it opens on the list holding
    // the current item.
    visibility = View.VISIBLE
    scrollToCurrentTab()
  }

  fun attach() {
    // Header binding happens once per attach; if bookInfo is still null at that moment, the header
    // stays as it is.
    bindBookInfo()
    observeChapterList()
    observeVolumeList()
    // Paired with removeListener in release.
    ServiceLocator.getService(
      "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
      ReadingRecorder::class.java
    ).addListener(readingListener)
  }

  private fun bindBookInfo() {
    readerViewModel.directoryInfoData.value?.bookInfo?.let { bookInfo ->
      comicCover.setUrl(bookInfo.thumbUrl)
      comicName.text = bookInfo.name
      comicAuthor.text = bookInfo.author
      // Opens book detail on a throttled click, passing the reader's current chapter and its index
      // so the detail page can link back to it.
      comicBriefDesc.throttleFirstClick {
        readerViewModel.chapterLoader.trackPageClick()

        val nodeHolder = getActivity()
        if (nodeHolder is TrackNode) {
          // When the host activity is a TrackNode, its parent node becomes the referrer for the
          // page opened next.
          ReferrerHelper.setReferrer(nodeHolder.getParentNode())
        }

        // The chapter comes from the comic's reading progress, not from the item highlighted in
        // this list.
        val currentChapterId = readerViewModel.comicClient.bookProvider.comic.progressData.chapterId
        Router.buildRoute(context, "//book_detail")
          .withParam("book_info", BookCell().apply {
            book = bookInfo
          } as Serializable)
          .withParam("book_age_gate", bookInfo.ageGate)
          .withParam("chapter_id", currentChapterId)
          .withParam("bundle_from_reader", true)
          .withParam("real_chapter_order", readerViewModel.pageLoader.getChapterIndex(currentChapterId))
          .withParam("catalog_type", readerViewModel.pageLoader.getCatalogType())
          .withParam("enable_trial_read", false)
          .open()
      }
    }
  }

  private fun observeChapterList() {
    // Once the adapter holds items, a repeated attach does not register a second observer on the
    // same LiveData.
    if ((chapterAdapter?.itemCount ?: 0) > 0) return
    // distinctUntilChanged stops an identical list from starting another request; any real change
    // reloads both chapters and volumes.
    readerViewModel.pageLoader.chapterIdList
      .distinctUntilChanged()
      .observe(readerViewModel.lifecycleOwner, Observer {
        // The observed value is unused; titles and ids are reread from the view model and
        // pageLoader.
        updateTabTitles()
        loadItemDetails()
      })
  }

  private fun observeVolumeList() {
    if ((volumeAdapter?.itemCount ?: 0) > 0) return
    readerViewModel.pageLoader.volumeIdList
      .distinctUntilChanged()
      .observe(readerViewModel.lifecycleOwner, Observer {
        updateTabTitles()
        loadItemDetails()
      })
  }

  private fun updateOrderIcon(readInfo: ComicReadInfo) {
    // A null completed counts as false, so the lists stay ascending.
    reverseOrder = readInfo.completed == true
    chapterInfoOrder.setImageResource(if (reverseOrder)
      R.drawable.reader_chapter_reverse_order else R.drawable.reader_chapter_order)
  }

  private fun updateTabTitles() {
    // Counts come from directoryInfoData, while loadItemDetails reads ids from
    // pageLoader.directoryInfo.
    val chapterSize = readerViewModel.directoryInfoData.value?.itemList?.size ?: 0
    val volumeSize = readerViewModel.directoryInfoData.value?.volumeList?.size ?: 0
    setChapterTabVisible(chapterSize > 0)
    (chapterTab?.customView as? TextView)?.let {
      it.text = resources.getString(R.string.detail_comic_episode_number_text, chapterSize)
    }
    setVolumeTabVisible(volumeSize > 0)
    (volumeTab?.customView as? TextView)?.let {
      it.text = resources.getString(R.string.detail_comic_vol_number_text, volumeSize)
    }
    // With zero or one tab, the selection indicator is hidden by making it transparent.
    if (chapterOverViewTabLayout.tabCount <= 1) chapterOverViewTabLayout.setSelectedTabIndicatorColor(android.graphics.Color.TRANSPARENT)
  }

  private fun loadItemDetails() {
    loadingLayout.showLoading()
    val startTime = System.currentTimeMillis()
    val comicId = readerViewModel.comicId
    // fromCallable defers the read-info lookup until subscription, so it runs on the io scheduler
    // set below.
    val readInfo = Observable.fromCallable {
      ServiceLocator.getService(
        "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
        ReadingRecorder::class.java
      ).getOrCreateReadInfo(comicId)
    }
    val detailRequest = MGetItemDetailRequest()
    detailRequest.bookId = comicId
    detailRequest.scene = ComicScene.READER
    // A missing directory gives empty lists, and the request is still sent with no ids.
    val chapterList = readerViewModel.pageLoader.directoryInfo?.itemList ?: ArrayList()
    val volumeList = readerViewModel.pageLoader.directoryInfo?.volumeList ?: ArrayList()
    // Chapter and volume ids go out in one request; the response is split again in
    // onItemDetailsLoaded.
    detailRequest.itemIds = ArrayList<String>().apply {
      addAll(chapterList)
      addAll(volumeList)
    }
    val detailInfos = ReaderApi.getItemDetails(detailRequest)
    disposable?.dispose()
    disposable = Observable.zip(
      readInfo, detailInfos,
      BiFunction<ComicReadInfo, MGetItemDetailResponse, ChapterReadData> { comicReadInfo, detailResponse ->
        ChapterReadData(comicReadInfo, detailResponse);
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ data ->
        val costTime = System.currentTimeMillis() - startTime
        // Success needs both the SUCCESS code and non-null data; any other response is tracked
        // with its error code value and shows the error view.
        if (data.detailResponse.code == ApiErrorCode.SUCCESS && data.detailResponse.data != null) {
          BookInfoTracker.reportChaptersListRequest(costTime, true)
          updateOrderIcon(data.comicReadInfo)
          onItemDetailsLoaded(chapterList, volumeList, data)
        } else {
          val errorCode = data.detailResponse.code
          BookInfoTracker.reportChaptersListRequest(costTime, false, errorCode.value)
          loadingLayout.showError()
        }
      }, { error ->
        val costTime = System.currentTimeMillis() - startTime
        // Thrown errors carry no API code, so 0 is reported.
        BookInfoTracker.reportChaptersListRequest(costTime, false, 0)
        loadingLayout.showError()
      })
  }

  /**
   * Splits the response by membership in the requested id lists. An id in both lists appears in
   * both tabs, and an id in neither is dropped.
   */
  private fun onItemDetailsLoaded(chapterList: List<String>, volumeList: List<String>, data: ChapterReadData) {
    loadingLayout.showContent()
    val chapterData = mutableListOf<ComicReaderChapterInfo>()
    val volumeData = mutableListOf<ComicReaderChapterInfo>()
    data.detailResponse.data.itemDetails.entries.forEach { detail ->
      val chapterInfo = ComicReaderChapterInfo(detail.value)
      if (chapterList.contains(detail.key)) {
        chapterData.add(chapterInfo)
      }
      if (volumeList.contains(detail.key)) {
        volumeData.add(chapterInfo)
      }
    }

    chapterAdapter?.apply {
      chapters.clear()
      if (chapterData.size > 1) {
        // Map entry order is not relied on; sorting by realChapterOrder fixes it, and reversing
        // afterwards gives descending order when reverseOrder is set.
        chapterData.sortBy { it.itemDetail.itemInfo.realChapterOrder }
      }
      if (reverseOrder) {
        chapterData.reverse()
      }
      chapters.addAll(chapterData)
      notifyDataSetChanged()
      // The countdown is started from chapter data only; volumes have no timer.
      startCountDown()
    }

    volumeAdapter?.apply {
      chapters.clear()
      if (volumeData.size > 1) {
        volumeData.sortBy { it.itemDetail.itemInfo.realChapterOrder }
      }
      if (reverseOrder) {
        volumeData.reverse()
      }
      chapters.addAll(volumeData)
      notifyDataSetChanged()
    }
    // Runs after both adapters are filled, so the tab choice sees the complete lists.
    scrollToCurrentTab()
  }

  fun release() {
    disposable?.let {
      if (!it.isDisposed) {
        it.dispose()
      }
    }
    countDownTimer?.cancel()
    countDownTimer = null

    ServiceLocator.getService(
      "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
      ReadingRecorder::class.java
    ).removeListener(readingListener)
    ServiceLocator.getService(
      "Lcom/welbeno/android/business/paymark/paymark_api/lock_status/ILockStatusService;",
      PayMarkCallbackRegistry::class.java
    ).removeListener(bookInfoListener)
  }

  /**
   * Runs one timer for the longest remaining wait among the chapters and ticks once a minute,
   * lowering each chapter's remaining seconds by 60.
   */
  private fun startCountDown() {
    countDownTimer?.cancel()
    countDownTimer = null
    val adapter = chapterAdapter ?: return
    // maxBy returns null on an empty list, and the elvis below then exits without a timer.
    val chapterWithMaxUnlockTime = adapter.chapters.maxBy {
      getWaitUnlockLeftTime(it)
    }
    val maxUnlockTime = getWaitUnlockLeftTime(chapterWithMaxUnlockTime ?: return).toLong()
    // No chapter is waiting to unlock, so no timer is started.
    if (maxUnlockTime <= 0) return
    countDownTimer = object : CountDownTimer(maxUnlockTime * 1000, 60 * 1000) {
      override fun onFinish() {}

      override fun onTick(millisUntilFinished: Long) {
        // skip the tick that fires right after start
        if (millisUntilFinished >= (maxUnlockTime * 1000 - 60 * 1000)) return
        adapter.chapters.forEach {
          // The cached chapterContents copy is lowered as well, because getWaitUnlockLeftTime
          // prefers it over the adapter's copy.
          readerViewModel.pageLoader.chapterContents[it.itemDetail.itemInfo?.itemId]?.itemInfo?.let { contentInfo ->
            contentInfo.userWaitUnlockLeftTime = contentInfo.userWaitUnlockLeftTime - 60
          }
          it.itemDetail.itemInfo?.let { itemInfo ->
            itemInfo.userWaitUnlockLeftTime = itemInfo.userWaitUnlockLeftTime - 60
          }
        }
        adapter.notifyDataSetChanged()
      }
    }
    countDownTimer?.start()
  }

  /**
   * Returns the remaining wait in seconds, read from the pageLoader's cached item when one exists
   * and from the adapter's item otherwise. The result is 0 when the item has no id or
   * PayMarkHelper says it is not wait-unlocking.
   */
  private fun getWaitUnlockLeftTime(chapterInfo: ComicReaderChapterInfo): Int {
    val itemId = chapterInfo.itemDetail.itemInfo?.itemId ?: return 0
    val itemInfo = readerViewModel.pageLoader.chapterContents[itemId]?.itemInfo
      ?: chapterInfo.itemDetail.itemInfo
    return if (PayMarkHelper.isChapterWaitUnlocking(itemInfo)) itemInfo?.userWaitUnlockLeftTime
      ?: 0 else 0
  }

  private fun createTab(listener: OnClickListener): TabLayout.Tab {
    val customView: TextView = TextView(context)
    customView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2Px(context, 24f).toInt())
    customView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    customView.typeface = TypefaceManager.getBoldTypeface()
    customView.setTextColor(resources.getColor(R.color.color_reader_comic_no1))

    // The listener is set on the tab's own view, so clicks run switchAdapter and tracking
    // directly.
    return chapterOverViewTabLayout.newTab()
      .setCustomView(customView)
      .also { it.view.setOnClickListener(listener) }
  }

  private fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
    val customView = tab?.customView as? TextView ?: return
    // The selected tab is fully opaque and bold; the other is at 60% alpha and semibold.
    customView.alpha = if (selected) 1f else 0.6f
    customView.typeface = if (selected) TypefaceManager.getBoldTypeface() else
      TypefaceManager.getSemiBoldTypeface()
  }

  private fun switchAdapter(adapter: ChapterAdapter?) {
    // The adapter is reassigned only when it differs, so the RecyclerView does not drop its views
    // for the same adapter.
    if (chapterRecyclerView.adapter != adapter) {
      chapterRecyclerView.adapter = adapter
    }
    when (adapter) {
      chapterAdapter -> {
        chapterOverViewTabLayout.selectTab(chapterTab)
        updateTabStyle(chapterTab, true)
        updateTabStyle(volumeTab, false)
        // The chapter list gets 16dp of top padding, which is rounded to pixels like the scrollbar
        // padding.
        chapterRecyclerView.setPaddingTop((BaseApplication2.inst.resources.displayMetrics.density * 16 + 0.5f).toInt())
      }
      volumeAdapter -> {
        chapterOverViewTabLayout.selectTab(volumeTab)
        updateTabStyle(chapterTab, false)
        updateTabStyle(volumeTab, true)
        chapterRecyclerView.setPaddingTop(0)
      }
      else -> {

      }
    }
  }

  private fun setChapterTabVisible(visible: Boolean) {
    // Returns early when the tab is already in the requested state, so it is never added twice.
    if (chapterTabSelected == visible) return
    if (visible) {
      // The tab is created once and reused after later removals.
      if (chapterTab == null) {
        chapterTab = createTab(OnClickListener {
          switchAdapter(chapterAdapter)
          tabChangeListener?.onChapterSelected(ItemSubGenreType.ChapterItem)
          readerViewModel.chapterLoader.trackElementClick("switch_menu_tab")
        })
      }
      chapterTab?.let {
        // Inserted at index 0 so the chapter tab always comes before the volume tab.
        chapterOverViewTabLayout.addTab(it, 0)
        chapterTabSelected = true
      }
    } else {
      chapterTab?.let {
        chapterOverViewTabLayout.removeTab(it)
        chapterTabSelected = false
      }
    }
  }

  private fun setVolumeTabVisible(visible: Boolean) {
    if (volumeTabSelected == visible) return
    if (visible) {
      if (volumeTab == null) {
        volumeTab = createTab(OnClickListener {
          switchAdapter(volumeAdapter)
          tabChangeListener?.onChapterSelected(ItemSubGenreType.VolumeItem)
          readerViewModel.chapterLoader.trackElementClick("switch_menu_tab")
        })
      }
      volumeTab?.let {
        // Appended, so it comes after the chapter tab.
        chapterOverViewTabLayout.addTab(it)
        volumeTabSelected = true
      }
    } else {
      volumeTab?.let {
        chapterOverViewTabLayout.removeTab(it)
        volumeTabSelected = false
      }
    }
  }

  fun getCurrentTabDataList(): List<ComicReaderChapterInfo>? {
    // Returns null when neither tab is selected, for example before any tab has been added.
    return when {
      chapterTab?.isSelected == true -> chapterAdapter?.chapters
      volumeTab?.isSelected == true -> volumeAdapter?.chapters
      else -> null
    }
  }
}
