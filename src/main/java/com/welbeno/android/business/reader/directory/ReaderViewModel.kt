/*
 * Keeps one reader session's state in LiveData fields and hands itself to the helper objects it
 * builds, such as the preload manager, the trackers, the settings manager and the end-of-book
 * recommender. `enterReader` has to run first: it stores the lifecycle owner, copies saved
 * preferences into the LiveData fields, starts observing `loadState` and creates the comment
 * store. After that, `hasSettingsChanged` re-reads the same preferences, and `saveReadProgress`
 * pushes the current chapter and page to the read-state service and onto the bookshelf's book
 * info. `stopObservingState` undoes the observer registration made in `enterReader`.
 */
package com.welbeno.android.business.reader.directory

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.reader.bookend.EndRecommendHelper
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business.profile.api.SelectionListener
import com.welbeno.android.business.reader.common.comment.ChapterCommentStore
import com.welbeno.android.business.reader.common.favor.FavorGuideManager
import com.welbeno.android.business.reader.common.favor.FavorHintHelper
import com.welbeno.android.business.reader.data.ComicDataHelper
import com.welbeno.android.business.reader.livedata.VersionedLiveData
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business.reader.preload.PreloadManager
import com.welbeno.android.business.reader.n.ReaderLoadTracker
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.business.reader.settings.ReaderSettingsManager
import com.welbeno.android.business.reader.settings2.ReaderTracker
import com.welbeno.android.business.reading.api.ReadingRecorder
import com.welbeno.android.common.extensions.updateValue
import com.welbeno.android.model.GetDirectoryInfoData
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.VolumeReadHistory
import com.belnevio.comic.lib.ComicClient
import my.maya.android.sdk.service_seek.ServiceLocator
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * 阅读器ViewModel
 */
class ReaderViewModel : ViewModel() {

    /**
     * Set from outside the class; reading it before assignment throws, so callers that cannot be
     * sure it was assigned should check `hasComicClient` first, since `saveReadProgress` reads it
     * directly.
     */
    lateinit var comicClient: ComicClient

    /**
     * Assigned in `enterReader`; the `loadState` observer and the comment store are both bound to
     * this owner.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Null until `enterReader` runs, and each later call replaces it with a new store for the
     * given comic id.
     */
    var comicSession: ChapterCommentStore? = null
        private set

    var isReady = false

    /**
     * 图片预加载器
     */
    val preloadManager = PreloadManager(this)

    val pageLoader = ChapterDirectory()

    /**
     * 阅读器加载过程中的埋点
     */
    val readerHelper = ReaderLoadTracker()

    val chapterLoader = ReaderTracker(this)

    val readerTracker = ReaderTracker(this)

    val settingsManager = ReaderSettingsManager(this)

    val favorManager = FavorGuideManager()

    val favorStore = FavorHintHelper()

    /**
     * 书末推荐
     */
    val recommendRepository = EndRecommendHelper(this)

    /**
     * Starts as true and is then replaced in `enterReader` by the stored "reader_first_enter"
     * flag, where the integer 1 means true.
     */
    var firstEnter: Boolean = true

    val comicIdData = VersionedLiveData<String>()

    val directoryInfoData = VersionedLiveData<GetDirectoryInfoData>()

    val loadState = VersionedLiveData<Boolean>()

    val toastState = VersionedLiveData<Boolean>()

    val needResetState = VersionedLiveData<Boolean>()

    val screenModeData = VersionedLiveData<Int>()

    val wifiQualityData = VersionedLiveData<Int>()

    val brightnessData = VersionedLiveData<Int>()

    val pendingUris = HashSet<String>()

    /**
     * 加载状态变为true时清除needResetState
     */
    private val stateObserver = object : Observer<Boolean> {
        override fun onChanged(b: Boolean) {
            // An unset reset flag counts as false, so nothing is written when the flag was never
            // set.
            val needReset = needResetState.value
                    ?: false
            if (b && needReset) {
                needResetState.value = false
            }
        }
    }

    fun enterReader(comicId: String, lifecycleOwner: LifecycleOwner) {
        readerHelper.startTime = System.currentTimeMillis()
        this.lifecycleOwner = lifecycleOwner
        // The profile service is looked up by its descriptor string, and its quality selections
        // are forwarded into `wifiQualityData`.
        val regionOptions = ServiceLocator.getService(
            "Lcom/welbeno/android/business/profile/api/IProfileService;",
            RegionOptions::class.java
        )
        // The service keeps the listener, and the listener keeps only a weak reference to the
        // LiveData; once that LiveData is collected, later selections are ignored.
        val qualityDataRef = WeakReference(wifiQualityData)
        regionOptions.setSelectionListener(object : SelectionListener {
            override fun onSelected(chosenId: Int) {
                qualityDataRef.get()?.setValue(chosenId)
            }
        })
        // The default of 1 makes a reader that has never saved this preference count as a first
        // entry.
        firstEnter = ReaderPrefs.loadPreference(
            "reader_first_enter",
            1
        ) == 1

        // On a first entry the reset flag is raised, and the `stateObserver` clears it once
        // loading reports true.
        needResetState.value = firstEnter

        // These defaults (quality 3, brightness 100) match the ones used by `hasSettingsChanged`
        // and `PreloadManager.onResult`, so an unset preference never shows up as a change.
        wifiQualityData.setValue(
            ReaderPrefs.loadPreference(
                "reader_wifi_quality",
                3
            )
        )
        // 亮度滑杆百分比
        brightnessData.setValue(
            ReaderPrefs.loadPreference(
                "reader_brightness",
                100
            )
        )

        // The observer is tied to the given lifecycle; `stopObservingState` removes it earlier
        // when needed.
        loadState.observe(lifecycleOwner, stateObserver)

        val comicSession = ChapterCommentStore(comicId, lifecycleOwner)
        this.comicSession = comicSession
    }

    /**
     * 从设置同步各LiveData的值。如果有变化返回true。
     */
    fun hasSettingsChanged(): Boolean {
        // All three updates run before the OR, so every LiveData is synced even when an earlier
        // one already changed.
        val sizeChanged = wifiQualityData.updateValue(
            ReaderPrefs.loadPreference(
                "reader_wifi_quality",
                3
            )
        )
        val brightChanged = brightnessData.updateValue(
            ReaderPrefs.loadPreference(
                "reader_brightness",
                100
            )
        )
        val screenChanged = screenModeData.updateValue(pageLoader.getReaderMode())
        return sizeChanged || brightChanged || screenChanged
    }

    /**
     * 保存当前阅读进度
     */
    fun saveReadProgress() {
        val progressData = comicClient.bookProvider.comic.progressData
        // A blank chapter id means there is no progress yet, and nothing is sent or updated.
        if (!progressData.chapterId.isBlank()) {
            val readCount = pageLoader.countCachedImages(progressData.chapterId)
            // Clamped to the cached image count: pageIndex 12 with 10 cached images gives 9, and
            // with 0 cached images min gives -1, which max raises to 0.
            val readPosition =
                max(0, min(progressData.pageIndex, readCount - 1))
            //发送阅读数据接口
            val readService = ServiceLocator.getService(
                "Lcom/welbeno/android/business/sync/api/IChapterReadStateService;",
                ReadingRecorder::class.java
            )
            val comicId = this.comicId
            // The progress is sent before the read info is cleared.
            readService.updateReadProgress(
                comicId,
                progressData.chapterId,
                readPosition
            )
            //清除缓存数据
            readService.clearReadInfo(comicId)
            ComicDataHelper.reportReadHistory(
                this,
                progressData.chapterId,
                readPosition
            )
            // Inside `apply`, `this` is the book info and not the ViewModel, so the fields below
            // and `showBookDetail` refer to the book info.
            pageLoader.directoryInfo?.bookInfo?.apply {
                val subGenreType = pageLoader.getItemSubGenreOf(progressData.chapterId)
                // Volume items keep their time and progress in a separate `VolumeReadHistory`,
                // created on first use; all other items write the book-level fields.
                if (subGenreType == ItemSubGenreType.VolumeItem) {
                    if (volumeReadHistory == null) {
                        volumeReadHistory = VolumeReadHistory()
                    }
                    // Times are stored in whole seconds.
                    volumeReadHistory?.volumeLatestReadTime = System.currentTimeMillis() / 1000
                    volumeReadHistory?.volumeReadProgress =
                        pageLoader.getChapterIndex(progressData.chapterId)
                    latestReadItemSubGenreType = ItemSubGenreType.VolumeItem
                } else {
                    latestReadTime = System.currentTimeMillis() / 1000
                    readProgress = pageLoader.getChapterIndex(progressData.chapterId)
                    latestReadItemSubGenreType = ItemSubGenreType.ChapterItem
                }

                // Receives the updated book info object, because this call is inside `apply`.
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                    BookshelfView::class.java
                )
                    .showBookDetail(this)
            }
        }
    }

    fun stopObservingState() {
        loadState.removeObserver(stateObserver)
    }

    /**
     * True only after `comicClient` has been assigned.
     */
    fun hasComicClient(): Boolean {
        return this::comicClient.isInitialized
    }
}
