/*
 * Loads comic chapter contents and directory pages for the reader and reports reading history,
 * bridging the network APIs, ComicRepository and the in-memory state held by ReaderViewModel.
 * fetchChapters requests a batch of chapters. A good response is decrypted and cached into both
 * the page loader and the comic's chapter maps, and any failure gives every requested id an error
 * page instead. ReaderSettingsHolder.isStripEnable decides whether fetched chapters are saved
 * through the repository and whether loadDirectory hands its request to the repository.
 * reportReadHistory saves progress locally before reporting one history entry.
 */
package com.welbeno.android.business.reader.data

import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.k
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business.reader.helpers.ItemDecryptor
import com.welbeno.android.business.reader.n.BookInfoTracker
import com.welbeno.android.business.reader.repository.ComicRepository
import com.welbeno.android.business.reader.sdk.page.ErrorPageItem
import com.welbeno.android.business.reader.settings.ReaderSettingsHolder
import com.welbeno.android.business.usergrowth.attributePreferHorizontalTextKey
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.common.error.CodedException
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetDirectoryInfoData
import com.welbeno.android.model.HistoryInfo
import com.welbeno.android.model.MGetFullRequest
import com.welbeno.android.model.MGetFullResponse
import com.welbeno.android.model.ReadHistoryType
import com.welbeno.android.model.ReportUserReadHistoryRequest
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.ChapterLink
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

object ComicDataHelper {
  /**
   * Calls callback.onComplete on the main thread exactly once, whether the request succeeded,
   * returned an error code or threw; the Boolean from map is not passed on, so callers tell
   * outcomes apart by reading chapterContentMap.
   */
  fun fetchChapters(
    readerViewModel: ReaderViewModel,
    chapterIds: List<String>,
    callback: Completion?
  ): Disposable {
    // One cipher instance serves both ends: its created key goes out with the request, and the
    // same instance later decrypts the response in cacheFullResponse.
    val contentCipher = ContentCipher()
    val mgetFullRequest = MGetFullRequest()
    mgetFullRequest.bookId = (readerViewModel.comicClient.bookProvider.comicId)
    mgetFullRequest.itemIds = (chapterIds)
    mgetFullRequest.key = (contentCipher.create().second)
    val iKevaRepo = MayaKevaProvider.getNormalKeva()
    mgetFullRequest.preferHorizontalText =
      (iKevaRepo.getBoolean(attributePreferHorizontalTextKey, false))
    val startReq = System.currentTimeMillis()
    val fullResponseObservable = ReaderApi.getFullItems(mgetFullRequest)
    return fullResponseObservable.map { item ->
      val elapseRequest = System.currentTimeMillis() - startReq
      // A SUCCESS code without data counts as a failure, so every requested id gets an error page
      // instead of being decoded.
      if(item.code == ApiErrorCode.SUCCESS && item.data != null){
        BookInfoTracker.reportChapterDetailRequest(time = elapseRequest, status = true)
        cacheFullResponse(readerViewModel, contentCipher, item)
        true
      } else {
        BookInfoTracker.reportChapterDetailRequest(time = elapseRequest, status = false, errorCode = item.code.value)
        markMissingChapters(readerViewModel, chapterIds)
        false
      }}
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe(
        { callback?.onComplete() }
      ) { e ->
        val elapseRequest = System.currentTimeMillis() - startReq
        // Thrown errors report no errorCode, unlike the failed-code branch, then fall back to the
        // same error pages.
        BookInfoTracker.reportChapterDetailRequest(time = elapseRequest, status = false)
        markMissingChapters(readerViewModel, chapterIds)
        callback?.onComplete()
      }
  }

  /**
   * Each id gets a fresh ChapterContent2 holding a single ErrorPageItem at index 0, replacing any
   * existing chapterContentMap entry; a repeated id just overwrites its own entry.
   */
  private fun markMissingChapters(
    readerViewModel: ReaderViewModel,
    itemIds: List<String>
  ) {
    itemIds.forEach { id ->
      val fullContent = ChapterContent2(id)
      fullContent.pages.add(ErrorPageItem(0, chapterId = id))
      readerViewModel.comicClient.bookProvider.comic.chapterContentMap[id] = fullContent
    }
  }

  private fun cacheFullResponse(
    readerViewModel: ReaderViewModel,
    contentCipher: ContentCipher,
    item: MGetFullResponse
  ) {
    // Decryption runs first, ahead of the repository save and the page building below, which all
    // read the same itemContents map.
    ItemDecryptor.decryptContents(
      item.data.itemContents.values,
      item.data.key,
      contentCipher
    )
    if (ReaderSettingsHolder.isStripEnable) {
      ComicRepository.saveChapterItems(
        readerViewModel.comicClient.bookProvider.comicId,
        item.data.itemContents
      )
    }

    // Every returned chapter goes into chapterContents, but the link and content map entries are
    // written only when buildPageList returns a list; a chapter without one gets neither entry and
    // no error page.
    item.data.itemContents.forEach { (k, v) ->
      readerViewModel.pageLoader.chapterContents[k] = v
      val fullContent = ChapterContent2(k)
      val list = readerViewModel.pageLoader.buildPageList(k)
      if (list != null) {
        fullContent.pages.addAll(list)
        //add chapter content map
        val name = readerViewModel.pageLoader.getChapterTitle(k) ?: ""
        readerViewModel.comicClient.bookProvider.comic.chapterLinkedHashMap[k] =
          ChapterLink(k, name)
        readerViewModel.comicClient.bookProvider.comic.chapterContentMap[k] =
          fullContent
      }
    }
  }

  fun loadDirectory(
    comicId: String, offset: String?, lifecycleOwner: LifecycleOwner, callback: LoadCallback<GetDirectoryInfoData>?
  ): Disposable? {
    // The repository delivers the directory itself when the setting is on
    if (ReaderSettingsHolder.isStripEnable) {
      ComicRepository.queryDirectory(comicId, offset, lifecycleOwner, callback)
    } else {
      // A CodedException tells the callback not to retry and passes its code, or 0; any other
      // error uses the callback defaults, retry true and code 0.
      val disposable =
        ComicRepository.fetchDirectoryFromNetwork(comicId, offset, forceRefresh = false).io2main().subscribe({
          callback?.onSuccess(it)
        }) {
          if (it is CodedException) {
            callback?.onFailed(false, it.code ?: 0)
          } else {
            callback?.onFailed()
          }
        }
      return disposable
    }
    // Only the network branch returns a Disposable; the repository branch returns null, leaving
    // the caller nothing to dispose.
    return null
  }

  fun reportReadHistory(readerViewModel: ReaderViewModel, chapterId: String, pageIndex: Int) {
    if (!k.b(BaseApplication2.inst)) {
      return
    }
    //实时存储历史
    ReaderPrefs.saveReadingProgress(readerViewModel.comicClient.bookProvider.comic)
    val item = readerViewModel.pageLoader.chapterContents[chapterId]
    val itemHistorys = ArrayList<HistoryInfo>()
    val hisitory = HistoryInfo()
    hisitory.bookId = readerViewModel.comicClient.bookProvider.comicId
    hisitory.itemId = chapterId
    hisitory.pageOrder = pageIndex.toString()
    hisitory.readHistoryType = ReadHistoryType.Comic
    hisitory.itemSubGenreType = item?.itemInfo?.subGenre
    if (hisitory.itemSubGenreType == null) {
      hisitory.itemSubGenreType = readerViewModel.pageLoader.getItemSubGenreOf(chapterId)
    }
    // The server chapter order is used unless it is null or 0; then the page loader index is used,
    // so realChapterOrder 0 with index 5 gives "5".
    hisitory.itemOrder = (item?.itemInfo?.realChapterOrder.takeIf {
      it != null && it != 0
    } ?: readerViewModel.pageLoader.getChapterIndex(chapterId)).toString()
    itemHistorys.add(hisitory)
    val request =
      ReportUserReadHistoryRequest()
    request.historyInfos = itemHistorys
    // The report runs on the io scheduler and nothing is delivered back; success and error are
    // only logged.
    BookshelfApi.reportUserReadHistory(request).subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .subscribe({
        Logger.d("ComicDataHelper ,report success")
      }) {
        Logger.d("ComicDataHelper ,report error")
      }
  }

}
