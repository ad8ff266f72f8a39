/*
 * Keeps the table of contents of one comic book and answers the reader's questions about position,
 * navigation, page lists, reader mode and labels. Assigning directoryInfo publishes its chapter
 * and volume id lists, its completion flag and its bookshelf flag into LiveData. Navigation and
 * labelling read those LiveData values, while the boundary and index checks read directoryInfo
 * directly. chapterContents is filled by callers and feeds titles, item info and page lists.
 * comicClient must be set before any method that reads reading progress, page caches or page-turn
 * config.
 */
package com.welbeno.android.business.reader.directory

import androidx.lifecycle.MutableLiveData
import com.bytedance.news.common.settings.SettingsManager
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.detail.chapter.ChapterInfo
import com.welbeno.android.business.reader.helpers.allItemList
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business.reader.sdk.page.ChapterLabelItem
import com.welbeno.android.business.reader.sdk.page.InvalidPageItem
import com.welbeno.android.business.reader.sdk.util.ReaderHelper
import com.welbeno.android.business.reader.settings.IToon2ReaderConfig
import com.welbeno.android.debug.developer.api.IDevelopService
import com.welbeno.android.model.ApiItemInfo
import com.welbeno.android.model.BookCreationStatus
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.BookType
import com.welbeno.android.model.GetDirectoryInfoData
import com.welbeno.android.model.ItemContent
import com.welbeno.android.model.ItemStatus
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.PageTurnMode
import my.maya.android.sdk.service_seek.ServiceLocator

class ChapterDirectory {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so every cache,
     * progress and page-turn helper below depends on it being set first.
     */
    lateinit var comicClient: ComicClient

    /**
     * Keyed by chapter id and filled by callers; a missing entry makes getChapterTitle return ""
     * and buildPageList return null.
     */
    val chapterContents = mutableMapOf<String, ItemContent>()

    var directoryInfo: GetDirectoryInfoData? = null
        set(value) {
            // Every assignment, null included, republishes all four LiveData values, and null
            // yields empty lists and false flags. LiveData.setValue must run on the main thread,
            // so this property must be assigned there.
            field = value
            chapterIdList.setValue(value?.itemList ?: listOf())
            volumeIdList.setValue(value?.volumeList ?: listOf())
            completedData.setValue(value?.bookInfo?.creationStatus == BookCreationStatus.COMPLETED)
            inBookshelfData.setValue(value?.bookInfo?.inbookshelf ?: false)
        }

    val chapterIdList = MutableLiveData<List<String>>()

    val volumeIdList = MutableLiveData<List<String>>()

    private val completedData = MutableLiveData<Boolean>()

    private val inBookshelfData = MutableLiveData<Boolean>()

    /**
     * Gives a 1-based position, searching chapters before volumes; an unknown id also gives 1. For
     * itemList [a, b, c], "c" gives 3.
     */
    fun getChapterIndex(chapterId: String): Int {
        val chapterIdList = directoryInfo?.itemList
        val volumeIdList = directoryInfo?.volumeList
        val chapterIndex = chapterIdList?.indexOf(chapterId) ?: -1
        val volumeIndex = volumeIdList?.indexOf(chapterId) ?: -1
        return when {
            chapterIndex >= 0 -> {
                chapterIndex + 1
            }
            volumeIndex >= 0 -> {
                volumeIndex + 1
            }
            else -> {
                1
            }
        }
    }

    fun getChapterTitle(chapterId: String): String {
        val chapterContent = chapterContents[chapterId] ?: return ""
        return chapterContent.itemInfo.title
    }

    /**
     * Loaded content wins; otherwise the first ChapterInfo whose item id matches is used, and null
     * comes back if neither has it.
     */
    fun findItemInfo(chapterId: String, chapterList: List<ChapterInfo>? = null): ApiItemInfo? {
        return chapterContents[chapterId]?.itemInfo
            ?: chapterList?.filter { chapterId == it.itemDetail.itemInfo.itemId }?.getOrNull(0)?.itemDetail?.itemInfo
    }

    /**
     * Counts pages in the client's raw chapter content map, and an absent chapter counts as 0.
     */
    fun countCachedImages(chapterId: String) = (comicClient.bookProvider.comic.chapterContentMap[chapterId] as ChapterContent2?)?.pages?.size ?: 0

    /**
     * Counts the processed map instead; isLastPageOfBook uses this count, while isAtBookEnd uses
     * the raw one.
     */
    fun countPreloadedImages(chapterId: String) = (comicClient.bookProvider
        .comic
        .chapterContentAfterProcessMap[chapterId] as ChapterContent2?)?.pages?.size
        ?: 0

    /**
     * Yields null when content isn't loaded and a single InvalidPageItem at index 0 when the item
     * isn't NORMAL or has no images. Otherwise it yields one ChapterLabelItem per image, in image
     * order.
     */
    fun buildPageList(chapterId: String): List<PageData>? {
        val pageList = mutableListOf<PageData>()

        val chapterContent = chapterContents[chapterId]
        if (chapterContent == null) {
            return null
        }
        val contentBody = chapterContent.content
        if (chapterContent.itemStatus != ItemStatus.NORMAL || contentBody == null || contentBody.imageInfos.isNullOrEmpty()) {
            val invalidPage = InvalidPageItem(0, chapterId = chapterId)
            pageList.add(invalidPage)
            return pageList
        }

        contentBody.imageInfos.forEachIndexed { index, imageInfo ->
            // allPageSize reaches PageData.pageCount (the width), pageSize its chapterPageCount (the height).
            val labelItem = ChapterLabelItem(
                index,
                chapterId = chapterId,
                allPageSize = imageInfo.width,
                pageSize = imageInfo.height
            )
            // Each URL is stored under its key's value, so two keys with the same value leave only
            // the later URL.
            imageInfo.pictureUrl.forEach { entry ->
                labelItem.labels[entry.key.value] = entry.value
            }
            // Every page of the chapter carries the same content key.
            labelItem.label = contentBody.key
            pageList.add(labelItem)
        }

        return pageList
    }

    fun isLocalSettingEnabled(): Boolean {
        // Holds the bookshelf flag last published through directoryInfo or setInBookshelf, and
        // false before either.
        return inBookshelfData.value ?: false
    }

    fun isInBookshelf(bookId: String): Boolean {
        // The flag above is passed on to the bookshelf service together with the book id.
        return ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        ).isBookChecked(bookId, isLocalSettingEnabled())
    }

    fun isCompleted() = completedData.value ?: false

    fun getThumbUrl() = directoryInfo?.bookInfo?.thumbUrl

    /**
     * Without a directory this falls back to the COMIC genre value; with one, a null genre gives
     * null.
     */
    fun getGenreValue() = directoryInfo.let { if (it != null) it.bookInfo.genre?.value else MediaBookGenre.COMIC.value }

    fun getRankScore() = directoryInfo?.bookInfo?.bookPageElement?.rankScore

    fun getRankLabelKey() = directoryInfo?.bookInfo?.bookPageElement?.rankLabelElement?.rankStarlingKey

    /**
     * Without a directory the book is treated as STRIP.
     */
    fun getBookType(): BookType = directoryInfo.let { if (it != null) it.bookInfo.bookType else BookType.STRIP }

    /**
     * Null until a directory exists; any pay status other than the three mapped ones is labelled
     * "free".
     */
    fun getPayStatusLabel(): String? {
        val directoryInfo = directoryInfo ?: return null
        val currentPayStatus = directoryInfo.bookInfo.finalPayStatus
        return when (currentPayStatus) {
            BookPayStatus.WaitFree -> { "wait_free" }
            BookPayStatus.LimitFree -> { "limited_time_free" }
            BookPayStatus.NeedPay -> { "payed" }
            else -> { "free" }
        }
    }

    /**
     * Decides in a fixed order: the strip gate, then the saved preference, then remote config by
     * region. For a non-strip book with nothing saved (-1) and no config, this gives 0 in the
     * Japan region and 2 elsewhere. A locked strip book gets 2 even if a mode was saved.
     */
    fun getReaderMode(): Int {
        // Strip books stay in mode 2 unless the developer service unlocks other modes
        if (getBookType() == BookType.STRIP) {
            val developService = ServiceLocator.getService(
                "Lcom/welbeno/android/debug/developer/api/IDevelopService;",
                IDevelopService::class.java
            )
            if (developService == null || !developService.isReaderModeUnlocked()) {
                return 2
            }
        }
        val savedMode = ReaderPrefs.loadScrollMode()

        // If user hasn't switch mode, get from config or default mode
        if (savedMode != -1) {
            return savedMode
        }
        val readerConfigModel = SettingsManager.obtain(IToon2ReaderConfig::class.java).getReaderConfigModel()
        return if (ReaderHelper.isJapanRegion()) {
            readerConfigModel?.defaultSlideType?.pageComic?.japan ?: 0
        } else {
            readerConfigModel?.defaultSlideType?.pageComic?.defaultType ?: 2
        }
    }

    /**
     * Strip books never allow modes 0 and 1. Otherwise the region's config list decides, and a
     * missing list allows every mode. For a non-strip book with list [0, 2], mode 1 is rejected.
     */
    fun isModeSupported(mode: Int): Boolean {
        val directoryInfo = directoryInfo ?: return false
        if (directoryInfo.bookInfo.bookType == BookType.STRIP) {
            if (mode == 0 || mode == 1) {
                return false
            }
        }
        val configList = SettingsManager.obtain(IToon2ReaderConfig::class.java).let { config ->
            if (ReaderHelper.isJapanRegion()) {
                config.getReaderConfigModel()?.supportSlideType?.japan
            } else {
                config.getReaderConfigModel()?.supportSlideType?.defaultValues
            }
        }
        return configList?.contains(mode) ?: true
    }

    /**
     * Gives false only with no directory, or for a strip book asking for mode 0 or 1 while the
     * developer unlock is off; every other case gives true.
     */
    fun isModeRestricted(mode: Int): Boolean {
        val directoryInfo = directoryInfo ?: return false
        when (directoryInfo.bookInfo.bookType) {
            BookType.STRIP -> {
                if (ServiceLocator.getService(
                        "Lcom/welbeno/android/debug/developer/api/IDevelopService;",
                        IDevelopService::class.java
                    )?.isReaderModeUnlocked() == true
                ) {
                    return true
                }
                if (mode == 0 || mode == 1) {
                    return false
                }
                return true
            }
            else -> {
                return true
            }
        }
    }

    /**
     * Compares the progress page index with the last index of the raw cache. With an empty cache
     * that index is -1, so only a pageIndex of -1 would match.
     */
    fun isAtBookEnd(comicClient: ComicClient) = isCurrentLastOfBook(comicClient) && comicClient.bookProvider.comic.progressData
        .let { countCachedImages(it.chapterId) - 1 == it.pageIndex }

    /**
     * With 12 preloaded pages in the last chapter, only pageIndex 11 counts as the last page.
     */
    fun isLastPageOfBook(chapterId: String, pageIndex: Int) = isLastOfBook(chapterId) && countPreloadedImages(chapterId) - 1 == pageIndex

    fun isCurrentLastPageOfBook(comicClient: ComicClient) = comicClient.bookProvider.comic.progressData.let { isLastPageOfBook(it.chapterId, it.pageIndex) }

    fun isCurrentLastOfBook(comicClient: ComicClient) = isLastOfBook(comicClient.bookProvider.comic.progressData.chapterId)

    /**
     * Updates both the model and the LiveData, so isLocalSettingEnabled sees the new value at
     * once; the completion flag is left as it was.
     */
    fun setInBookshelf(inbookshelf: Boolean) {
        this.directoryInfo?.bookInfo?.inbookshelf = inbookshelf
        this.inBookshelfData.setValue(inbookshelf)
    }

    /**
     * A missing directory or an empty combined item list counts as being at the start. Otherwise
     * the id must head either the chapter list or the volume list.
     */
    fun isFirstOfBookOrEmpty(chapterId: String): Boolean {
        val directoryInfo = this.directoryInfo ?: return true
        if (directoryInfo.allItemList().isNullOrEmpty()) {
            return true
        }
        return directoryInfo.itemList?.firstOrNull() == chapterId || directoryInfo.volumeList?.firstOrNull() == chapterId
    }

    /**
     * With no directory or empty lists, lastOrNull gives null, which never equals a non-null id,
     * so the result is false.
     */
    fun isLastOfBook(chapterId: String): Boolean {
        val directoryInfo = this.directoryInfo
        return directoryInfo?.itemList?.lastOrNull() == chapterId || directoryInfo?.volumeList?.lastOrNull() == chapterId
    }

    fun isCurrentFirstOfBook(comicClient: ComicClient) = isFirstOfBookOrEmpty(comicClient.bookProvider.comic.progressData.chapterId)

    /**
     * A null id, an uncached chapter or a chapter with no pages all give false.
     */
    fun isChapterCached(chapterId: String?) = if (chapterId != null) {
        val chapterContent = comicClient.bookProvider.comic.chapterContentMap[chapterId] as ChapterContent2?
        !chapterContent?.pages.isNullOrEmpty()
    } else {
        false
    }

    fun isHorizontalTurn() = comicClient.comicConfig.config == PageTurnMode.TURN_RIGHT || comicClient.comicConfig.config == PageTurnMode.TURN_LEFT

    /**
     * NOT_SET counts as vertical, so an unconfigured client is never horizontal.
     */
    fun isVerticalTurn() = comicClient.comicConfig.config == PageTurnMode.NOT_SET || comicClient.comicConfig.config == PageTurnMode.TURN_UP_DOWN

    /**
     * Reads the LiveData lists rather than directoryInfo. If an id sits in both lists, the volume
     * successor overrides the chapter one. A last or unknown id gives null; for [a, b], "a" gives
     * "b".
     */
    fun getNextChapterId(chapterId: String?): String? {
        var nextChapterId: String? = null
        val cacheChapterIdList = this.chapterIdList.value ?: mutableListOf()

        val cacheVolumeIdList = this.volumeIdList.value ?: mutableListOf()

        val currentChapterIndex = cacheChapterIdList.indexOf(chapterId)
        val currentVolumeIndex = cacheVolumeIdList.indexOf(chapterId)
        if (currentChapterIndex >= 0 && currentChapterIndex + 1 <= cacheChapterIdList.size - 1) {
            nextChapterId = cacheChapterIdList[currentChapterIndex + 1]
        }
        if (currentVolumeIndex >= 0 && currentVolumeIndex + 1 <= cacheVolumeIdList.size - 1) {
            nextChapterId = cacheVolumeIdList[currentVolumeIndex + 1]
        }
        return nextChapterId
    }

    /**
     * Mirrors getNextChapterId: the first or an unknown id gives null, and volumes override
     * chapters.
     */
    fun getPreviousChapterId(chapterId: String?): String? {
        var previousChapterId: String? = null
        val cacheChapterIdList = this.chapterIdList.value ?: mutableListOf()

        val cacheVolumeIdList = this.volumeIdList.value ?: mutableListOf()

        val currentChapterIndex = cacheChapterIdList.indexOf(chapterId)
        val currentVolumeIndex = cacheVolumeIdList.indexOf(chapterId)
        if (currentChapterIndex >= 1) {
            previousChapterId = cacheChapterIdList[currentChapterIndex - 1]
        }
        if (currentVolumeIndex >= 1) {
            previousChapterId = cacheVolumeIdList[currentVolumeIndex - 1]
        }
        return previousChapterId
    }

    /**
     * Volumes are checked first, so an id in both lists counts as a volume.
     */
    fun getItemSubGenreOf(chapterId: String?): ItemSubGenreType? {
        return when {
            this.volumeIdList.value?.contains(chapterId) == true -> ItemSubGenreType.VolumeItem
            this.chapterIdList.value?.contains(chapterId) == true -> ItemSubGenreType.ChapterItem
            else -> null
        }
    }

    /**
     * A current id found in neither list falls back to ChapterItem, which getItemTypeLabel then
     * reports as "episode".
     */
    fun getCurrentItemSubGenre(): ItemSubGenreType {
        val currentChapterId = comicClient.bookProvider.comic.progressData.chapterId
        return getItemSubGenreOf(currentChapterId) ?: ItemSubGenreType.ChapterItem
    }

    fun getItemTypeLabel(): String? {
        val itemSubGenreType = getCurrentItemSubGenre()
        return when (itemSubGenreType) {
            ItemSubGenreType.VolumeItem -> "volume"
            ItemSubGenreType.ChapterItem -> "episode"
            else -> null
        }
    }

    /**
     * Uses the same volume-first order as getItemSubGenreOf, but gives null rather than a fallback
     * for unknown ids.
     */
    fun getItemTypeLabelOf(chapterId: String?): String? {
        return when {
            this.volumeIdList.value?.contains(chapterId) == true -> "volume"
            this.chapterIdList.value?.contains(chapterId) == true -> "episode"
            else -> null
        }
    }

    /**
     * Before any directory is assigned, or when both lists are empty, nothing matches and the
     * result is null.
     */
    fun getCatalogType() = when {
        this.chapterIdList.value.isNullOrEmpty().not() && this.volumeIdList.value.isNullOrEmpty().not() -> "episodes_and_volumes"
        this.volumeIdList.value.isNullOrEmpty().not() -> "only_volumes"
        this.chapterIdList.value.isNullOrEmpty().not() -> "only_episodes"
        else -> null
    }
}
