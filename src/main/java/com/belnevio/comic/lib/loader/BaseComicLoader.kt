/*
 * Initializes a reader for one comic. It fetches book info, the catalog and the saved progress on
 * an io thread, then reports the loading, success or failure state through rawDataObservable on
 * the main thread. Every ComicStore call is forwarded to a provider that createProvider builds
 * once, on first use, from comicClient. So setClient must come before startLoading or any store
 * call. Each prepare step reports its result to the provider before storing data or throwing.
 * prepareChapter serves chapter content from the Comic's maps when both the catalog link and the
 * content are present, and otherwise parses and caches it.
 */
package com.belnevio.comic.lib.loader

import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ClientLifecycle
import com.belnevio.comic.lib.contract.ComicStore
import com.belnevio.comic.lib.model.BookResult
import com.belnevio.comic.lib.model.CatalogResult
import com.belnevio.comic.lib.model.ChapterContent2
import com.belnevio.comic.lib.model.Comic
import com.belnevio.comic.lib.model.EventMarker
import com.belnevio.comic.lib.model.OriginalContentResult
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.ProgressData
import com.belnevio.comic.lib.model.ReaderInitArgs
import com.belnevio.comic.lib.result.ErrorResult
import com.belnevio.comic.lib.result.Result2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import java.util.concurrent.Callable

abstract class BaseComicLoader(val comicId: String) : ClientLifecycle, ComicStore {
    /**
     * Set only by setClient; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var comicClient: ComicClient
    /**
     * Only its fields are mutated; the object is never replaced here, so holders of this reference
     * see every update.
     */
    var comic = Comic(comicId)
        private set

    /**
     * The provider is built on first access and reused afterwards, so it captures whichever
     * comicClient is set at that moment.
     */
    private val comicProvider: ComicStore by lazy {
        createProvider(comicClient)
    }

    /**
     * Held so that release can cancel an initialization that is still running.
     */
    private var disposable: Disposable? = null

    override fun setClient(comicClient: ComicClient) {
        this.comicClient = comicClient
    }

    abstract fun createProvider(comicClient: ComicClient) : ComicStore

    /**
     * The three steps run in order inside one callable. An exception from book or catalog loading
     * skips the later steps and goes straight to the error consumer. doOnSubscribe posts
     * loading=true before any work starts.
     */
    fun startLoading() {
        disposable = Single.fromCallable(Callable {
            // 2.拉取漫画信息
            prepareComic(comicId)
            // 3.拉取目录
            prepareCatalog(comicId)
            // 4.拉取历史进度
            applyProgress(comicId)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer<Disposable> {
                // 1.开始初始化
                comicClient.rawDataObservable.post(
                    ReaderInitArgs(
                        loading = true,
                        initSuccess = false
                    )
                )
            })
            .subscribe(Consumer<Unit> {
                // The success state is posted before loadCurrentChapter, so observers see
                // initialization as complete before the first chapter load begins.
                comicClient.rawDataObservable.post(
                    ReaderInitArgs(
                        loading = false,
                        initSuccess = true
                    )
                )

                // 触发一帧回调
                comicClient.frameController.loadCurrentChapter()
            }, Consumer<Throwable> {
                // The failure is posted with the original throwable, such as one rethrown from an
                // ErrorResult.
                comicClient.rawDataObservable.post(
                    ReaderInitArgs(
                        loading = false,
                        initSuccess = false,
                        throwable = it
                    )
                )
            })
    }

    private fun applyProgress(comicId: String) {
        comic.progressData = getProgress(comicId)
    }

    /**
     * Only the content is stored, keyed by chapterId; findCachedChapter rebuilds the full result
     * from this map together with the catalog map.
     */
    private fun cacheChapter(
        chapterId: String,
        result: OriginalContentResult
    ) {
        comic.chapterContentMap[chapterId] = result.chapterContent
    }

    override fun getBookResult(comicId: String): Result2 {
        return getProvider().getBookResult(comicId)
    }

    override fun getCatalogResult(comicId: String): Result2 {
        return getProvider().getCatalogResult(comicId)
    }

    override fun getProgress(comicId: String): ProgressData {
        return getProvider().getProgress(comicId)
    }

    @Throws(JSONException::class)
    override fun parseChapter(chapterId: String): Result2 {
        return getProvider().parseChapter(chapterId)
    }

    /**
     * Runs synchronously on the caller's thread. The provider's clearCache is called first, even
     * on a cache hit. A hit returns a new OriginalContentResult without calling parseChapter. The
     * provider's onChapterResult is called on every path: hit, success and both failure cases.
     */
    fun prepareChapter(chapterId: String): Result2 {
        // 0.清除缓存
        clearCache(chapterId)

        var result: Result2? = findCachedChapter(chapterId)
        if (result != null) {
            // 将最新结果反馈给provider
            onChapterResult(comic, chapterId, result)
            return result
        }

        // 1.拉取章节内容
        result = parseChapter(chapterId)
        // A result must be both successful and an OriginalContentResult to be cached. A failed
        // result of any other type, or a successful result of the wrong type, goes to the failure
        // branch.
        if (!result.isSuccess() || result !is OriginalContentResult) {
            if (result is ErrorResult) {
                // 6.1 将最新结果反馈给provider，并将错误重新抛出
                onChapterResult(comic, chapterId, result)
                // The provider is notified before the throw, so it has seen the error by the time
                // the caller gets it.
                throw result.throwable
            } else {
                // 6.2 结果错误，直接抛异常
                val exception = IllegalArgumentException("prepare chapter result error, result type must be ChapterResult or ErrorResult, now is ${result.javaClass.canonicalName}")
                // The substitute exception is wrapped in an ErrorResult so the provider always
                // receives either content or an error.
                onChapterResult(comic, chapterId, ErrorResult(exception))
                throw exception
            }
        } else {
            // 2.1 将最新结果反馈给provider
            onChapterResult(comic, chapterId, result)
            // 2.2 保存章节内容
            cacheChapter(chapterId, result)
            return result
        }
    }

    /**
     * A hit needs both the catalog link and the raw content. For example, content cached for a
     * chapter id that is not in the catalog map gives null here, and the chapter is parsed again.
     */
    private fun findCachedChapter(chapterId: String) : OriginalContentResult? {
        val comicCatalog = comic.chapterLinkedHashMap[chapterId]
        if (comicCatalog != null) {
            val chapterContent = comic.chapterContentMap[chapterId]
            if (chapterContent != null) {
                return OriginalContentResult(comicCatalog, chapterContent)
            }
        }
        return null
    }

    /**
     * Neighbour checks for the chapter of a page, used by ComicRecyclerView's pull to switch chapter.
     */
    fun hasPrevChapter(page: PageData): Boolean =
        comicClient.catalogProvider.getPreviousChapter(page.chapterId) != null

    /**
     * False when the page's chapter is the last one or is not in the catalog.
     */
    fun hasNextChapter(page: PageData): Boolean =
        comicClient.catalogProvider.getNextChapter(page.chapterId) != null

    /**
     * A neighbour is still loading while it is in the catalog but its paged content is not cached.
     */
    fun isPrevChapterLoading(page: PageData): Boolean =
        comicClient.catalogProvider.getPreviousChapter(page.chapterId)
            ?.let { comic.chapterContentAfterProcessMap[it.chapterId] == null } ?: false

    /**
     * Checks chapterContentAfterProcessMap, not chapterContentMap. So a neighbour whose raw
     * content prepareChapter has cached still counts as loading until its processed pages are
     * stored. With no next chapter it returns false.
     */
    fun isNextChapterLoading(page: PageData): Boolean =
        comicClient.catalogProvider.getNextChapter(page.chapterId)
            ?.let { comic.chapterContentAfterProcessMap[it.chapterId] == null } ?: false

    /**
     * Returns null for a null id or a chapter whose raw content is not cached.
     */
    fun getChapterContent(chapterId: String?) : ChapterContent2? {
        if (chapterId != null) {
            return comic.chapterContentMap[chapterId]
        }
        return null
    }

    /**
     * The provider's deleteChapter runs with the comic id before the fetch. On success, cover,
     * author and name are copied onto comic before the provider is notified.
     */
    private fun prepareComic(comicId: String) {
        deleteChapter(comicId)
        val result = getBookResult(comicId)
        if (result.isSuccess() && result is BookResult) {
            comic.coverUrl = result.coverUrl
            comic.authorName = result.authorName
            comic.comicName = result.comicName

            // 将最新结果反馈给provider
            onComicResult(comic, result)
        } else {
            if (result is ErrorResult) {
                // 6.1 将最新结果反馈给provider，并将错误重新抛出
                onComicResult(comic, result)
                throw result.throwable
            } else {
                // 6.2 结果错误，直接抛异常
                val exception = IllegalArgumentException("prepare book result error, result type must be ComicResult or ErrorResult, now is ${result.javaClass.canonicalName}")
                onComicResult(comic, ErrorResult(exception))
                throw exception
            }
        }
    }

    /**
     * The provider's deleteComic runs first. On success the catalog map is replaced, and its
     * values are pushed in map order to catalogProvider.setCatalog before onCatalogResult is
     * called.
     */
    private fun prepareCatalog(comicId: String) {
        deleteComic(comicId)
        val result = getCatalogResult(comicId)
        if (result.isSuccess() && result is CatalogResult) {
            // The map is replaced rather than merged, so chapters from an earlier catalog stay in
            // the map only if the new result includes them.
            comic.chapterLinkedHashMap = result.chapterLinkMap
            comicClient.catalogProvider.setCatalog(comic.chapterLinkedHashMap.values.toList())
            // 将最新结果反馈给provider
            onCatalogResult(comic, result)
        } else {
            if (result is ErrorResult) {
                // 6.1 将最新结果反馈给provider，并将错误重新抛出
                onCatalogResult(comic, result)
                throw result.throwable
            } else {
                // 6.2 结果错误，直接抛异常
                val exception = IllegalArgumentException("prepare catalog result error, result type must be CatalogResult " +
                        "or ErrorResult, now is ${result.javaClass.canonicalName}")
                onCatalogResult(comic, ErrorResult(exception))
                throw exception
            }
        }
    }

    /**
     * This method and every override below it forward to the provider unchanged.
     */
    override fun saveProgress(progressData: ProgressData, frameChange: EventMarker) {
        getProvider().saveProgress(progressData, frameChange)
    }

    override fun isInFirstChapter(): Boolean {
        return getProvider().isInFirstChapter()
    }

    override fun isSyncing(): Boolean {
        return getProvider().isSyncing()
    }

    override fun isFirstPageVisible(): Boolean {
        return getProvider().isFirstPageVisible()
    }

    override fun isReady(): Boolean {
        return getProvider().isReady()
    }

    override fun isPageDownloaded(pageData: PageData): Boolean {
        return getProvider().isPageDownloaded(pageData)
    }

    override fun isPageLocked(pageData: PageData): Boolean {
        return getProvider().isPageLocked(pageData)
    }

    override fun isPageLoaded(pageData: PageData): Boolean {
        return getProvider().isPageLoaded(pageData)
    }

    override fun isPageCached(pageData: PageData): Boolean {
        return getProvider().isPageCached(pageData)
    }

    override fun deleteChapter(comicId: String) {
        getProvider().deleteChapter(comicId)
    }

    override fun onComicResult(comic: Comic, result: Result2) {
        getProvider().onComicResult(comic, result)
    }

    override fun deleteComic(comicId: String) {
        getProvider().deleteComic(comicId)
    }

    override fun onCatalogResult(comic: Comic, result: Result2) {
        getProvider().onCatalogResult(comic, result)
    }

    override fun clearCache(chapterId: String) {
        getProvider().clearCache(chapterId)
    }

    override fun onChapterResult(comic: Comic, chapterId: String, result: Result2) {
        getProvider().onChapterResult(comic, chapterId, result)
    }

    /**
     * Disposing stops a pending result from posting to rawDataObservable after release. Clearing
     * the field makes a second release do nothing.
     */
    override fun release() {
        disposable?.dispose()
        disposable = null
    }

    private fun getProvider() = comicProvider
}
