/*
 * Loads the user's bookshelf and reading history. Each load first emits a copy read from a local
 * store, then the server copy, and hands every result to a RequestCallback. Both loads follow one
 * pattern: a busy flag in this singleton blocks a second load of the same kind, a local Observable
 * and a remote Observable are joined with concatEager so the local result is delivered first, and
 * the server result is written back to the store in the background. Login, region, locale and
 * store services are fetched from ServiceLocator by string key each time they are used, and stored
 * records are scoped by user id, region and UI language.
 */
package com.welbeno.android.business.bookshelf.loader

import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.LoginService
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.repository.ComicBookDao
import com.welbeno.android.business.repository.ComicBookStore
import com.welbeno.android.business.model.ComicBookDetail
import com.welbeno.android.business.model.ComicChapterState
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.BookshelfBook
import com.welbeno.android.model.BookshelfBookData
import com.welbeno.android.model.GetBookshelfRequest
import com.welbeno.android.model.GetBookshelfResponse
import com.welbeno.android.model.GetUserReadHistoryRequest
import com.welbeno.android.model.GetUserReadHistoryResponse
import com.welbeno.android.model.ReadHistory
import com.welbeno.android.model.UserReadHistoryData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 书架加载器
 */
object BookshelfLoader {

    /**
     * These flags stop a second load of the same kind from starting while one is in flight. They
     * are cleared in the subscribe callbacks and when the load is disposed.
     */
    private var bookshelfLoading = false
    private var historyLoading = false

    /**
     * 加载用户书架
     */
    fun loadBookshelf(
        lifecycleOwner: LifecycleOwner,
        shelfRequestListener: RequestCallback<BookshelfBookData>
    ) {
        // A call made while a load is in progress returns without touching the callback, so that
        // caller gets neither onSuccess nor onFailure.
        if (bookshelfLoading) return

        bookshelfLoading = true

        //先获取db数据
        val localObservable = Observable.fromCallable {
            // This runs inside fromCallable, so any exception here, including the
            // NullPointerException from a null region below, becomes an error on the stream and
            // ends in onFailure.
            val loginService = my.maya.android.sdk.service_seek.ServiceLocator
                .getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)

            val uid = loginService.userId


            //获取地区和语言
            val regionService = my.maya.android.sdk.service_seek.ServiceLocator
                .getService(
                    "Lcom/welbeno/android/common/region/IRegionService;",
                    RegionService::class.java
                )

            // The !! throws NullPointerException when getRegion returns null.
            val region: String = regionService.getRegion()!!
            //获取语言
            val localeService = my.maya.android.sdk.service_seek.ServiceLocator
                .getService(
                    "Lcom/welbeno/android/common/locale/ILocaleService;",
                    LocaleManager::class.java
                )
            val localLanguage: String = localeService.getUiLanguage()
            // Reads the stored favorites for this user, region and language, and rebuilds each row
            // as a BookshelfBook from its bookInfo, updateTime and bookSource.
            val favorChapterList = my.maya.android.sdk.service_seek.ServiceLocator
                .getService(
                    "Lcom/welbeno/android/business/db/api/IBook4FavorDbService;",
                    ComicBookDao::class.java
                )
                .queryChapters(uid.toString(),region, localLanguage)

            val bookshelfBookData = BookshelfBookData().apply {
                bookShelfInfos = ArrayList<BookshelfBook>()
                favorChapterList.forEach {
                    val bookshelfBook = BookshelfBook().apply {
                        bookInfo = it.bookInfo
                        lastOperateTime = it.updateTime
                        bookSource = it.bookSource
                    }
                    bookShelfInfos.add(bookshelfBook)
                }
            }

            // The stored result is always marked SUCCESS, so it passes the code check in the
            // subscriber; an empty store yields an empty list, not a failure.
            GetBookshelfResponse().apply {
                code = ApiErrorCode.SUCCESS
                data = bookshelfBookData
            }
        }
        //再获取网络数据
        val remoteObservable: Observable<GetBookshelfResponse> = BookshelfApi.getBookshelf(
            GetBookshelfRequest()
        )
            .apiRequestStatistic(
                apiPath = "/comic/book/bookshelf/list/v1/",
                errorCodeGetter = { it.code },
                scene = "book_shelf_favor",
                itemCountGetter = { it.data?.bookShelfInfos?.size ?: 0 }
            )
            .map { response ->
                saveBookshelfToDb(response.data)
                // The save starts in the background whatever the response code is, and the
                // response is passed on without waiting for the write to finish.
                response
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        //合并两个请求
        val mergeObservable = Observable.concatEager(listOf(localObservable, remoteObservable))
            .io2main()
            .doOnNext { response ->
                // 同步书架收藏状态
                val resData = response.data
                // Runs for both the stored and the server emission before the subscriber sees
                // them: each book's inbookshelf is replaced by what the bookshelf service returns
                // for that id, given the current value.
                resData.bookShelfInfos.forEach { bookshelfBook ->
                    val bookInfo = bookshelfBook.bookInfo
                    bookInfo.inbookshelf = my.maya.android.sdk.service_seek.ServiceLocator
                            .getService(
                                "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                                BookshelfView::class.java
                            )
                        .isBookChecked(
                        bookInfo.id,
                        bookInfo.inbookshelf
                    )
                }
            }

        // 添加生命周期绑定
        mergeObservable
            .doOnDispose { bookshelfLoading = false }
            .bindLifecycle(lifecycleOwner)
            .subscribe(
            { response ->
                bookshelfLoading = false
                // A load can reach onSuccess twice. With 3 stored books and 5 on the server, the
                // callback gets the 3-book data first and then the 5-book data, both with isLocal
                // left at false. The flag is cleared on the first emission, so a new load may
                // start while the server request is still pending, and a server reply with a
                // non-success code gives onFailure after the stored onSuccess.
                if (response.code == ApiErrorCode.SUCCESS) {
                    val resData = response.data
                    shelfRequestListener.onSuccess(resData)
                } else {
                    shelfRequestListener.onFailure()
                }
            },
            {
                // An error from either source ends the stream, so onFailure can follow an
                // onSuccess already delivered for the stored data.
                bookshelfLoading = false
                shelfRequestListener.onFailure()
            }
        )
    }

    /**
     * Starts the write on the IO scheduler and returns at once; nothing observes when it
     * completes. Region and language are read again here, so they match the values used by the
     * query only if neither has changed since the load began.
     */
    private fun saveBookshelfToDb(it: BookshelfBookData) {
        //保存到db
        Completable
            .fromCallable {
                val chapterStates:MutableList<ComicChapterState> = ArrayList<ComicChapterState>()

                //获取地区和语言
                val regionService = my.maya.android.sdk.service_seek.ServiceLocator
                    .getService(
                        "Lcom/welbeno/android/common/region/IRegionService;",
                        RegionService::class.java
                    )

                val region: String = regionService.getRegion()!!
                //获取语言
                val localeService = my.maya.android.sdk.service_seek.ServiceLocator
                    .getService(
                        "Lcom/welbeno/android/common/locale/ILocaleService;",
                        LocaleManager::class.java
                    )
                val localLanguage: String = localeService.getUiLanguage()
                // Builds one ComicChapterState per shelf entry; an empty shelf still calls
                // saveChapters, with an empty list.
                it.bookShelfInfos.forEach { bookshelfBook ->
                    val comicChapterState = ComicChapterState().apply {
                        bookId = bookshelfBook.bookInfo.id
                        // chapterId holds the user id, sourceId the UI language and chapterTitle
                        // the region. These are the same three values queryChapters is given in
                        // loadBookshelf.
                        chapterId =  my.maya.android.sdk.service_seek.ServiceLocator
                            .getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                            .userId.toString()
                        // downloadStatus carries the genre's value, and lastOperateTime is stored
                        // as updateTime, which the load reads back as lastOperateTime.
                        downloadStatus = bookshelfBook.bookInfo.genre.value
                        updateTime = bookshelfBook.lastOperateTime
                        bookSource = bookshelfBook.bookSource
                        bookInfo = bookshelfBook.bookInfo
                        sourceId = localLanguage
                        chapterTitle = region
                    }

                    chapterStates.add(comicChapterState)
                }

                my.maya.android.sdk.service_seek.ServiceLocator
                    .getService(
                    "Lcom/welbeno/android/business/db/api/IBook4FavorDbService;",
                    ComicBookDao::class.java
                )
                    .saveChapters(chapterStates)
            }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * 加载用户阅读历史
     */
    fun loadReadHistory(
        lifecycleOwner: LifecycleOwner,
        shelfRequestListener: RequestCallback<UserReadHistoryData>,
    ) {
        // This guard works like the one in loadBookshelf but uses its own flag, so a bookshelf
        // load and a history load can run at the same time.
        if (historyLoading) return

        historyLoading = true

        // 构建请求参数
        val request = GetUserReadHistoryRequest().apply {
            // The server is asked for at most 100 entries, while the stored copy is returned in
            // full whatever its size.
            limit = 100L
        }

        //先获取db数据
        val localObservable = Observable.fromCallable {
            val loginService = my.maya.android.sdk.service_seek.ServiceLocator
                .getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)

            val uid = loginService.userId


            //获取地区和语言
            val regionService = my.maya.android.sdk.service_seek.ServiceLocator
                .getService(
                    "Lcom/welbeno/android/common/region/IRegionService;",
                    RegionService::class.java
                )

            val region: String = regionService.getRegion()!!
            //获取语言
            val localeService = my.maya.android.sdk.service_seek.ServiceLocator
                .getService(
                    "Lcom/welbeno/android/common/locale/ILocaleService;",
                    LocaleManager::class.java
                )
            val localLanguage: String = localeService.getUiLanguage()
            // History is read from a separate store with the same user, region and language scope,
            // and only bookInfo is kept from each row.
            val favorChapterList = my.maya.android.sdk.service_seek.ServiceLocator
                .getService(
                    "Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;",
                    ComicBookStore::class.java
                )
                .queryBookDetails(uid.toString(),region, localLanguage)

            val bookshelfBookData = UserReadHistoryData().apply {
                readHistories = ArrayList<ReadHistory>()
                favorChapterList.forEach {
                    val readHistory = ReadHistory().apply {
                        bookInfo = it.bookInfo
                    }
                    readHistories.add(readHistory)
                }
            }

            // As with the bookshelf, the stored result is always SUCCESS, and an empty store gives
            // an empty list.
            GetUserReadHistoryResponse().apply {
                code = ApiErrorCode.SUCCESS
                data = bookshelfBookData
            }
        }

        //再获取网络数据
        // 发送请求
        val remoteObservable: Observable<GetUserReadHistoryResponse> = BookshelfApi
            .getUserReadHistory(request)
            .apiRequestStatistic(
                apiPath = "/comic/book/read_history/list/v1/",
                errorCodeGetter = { it.code },
                scene = "book_shelf_history",
                itemCountGetter = { it.data?.readHistories?.size ?: 0 }
            )
            .map {
                // Starts the background save of the server list whatever its code, then passes the
                // response on unchanged.
                it.let { saveReadHistoryToDb(it.data) }
                it
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        //合并两个请求
        val mergeObservable = Observable.concatEager(listOf(localObservable, remoteObservable))
            .io2main()

        // Unlike loadBookshelf there is no doOnNext step here, so inbookshelf on history books is
        // left as delivered.
        mergeObservable
            .doOnDispose { historyLoading = false }
            .bindLifecycle(lifecycleOwner)
            .subscribe(
                { response ->
                    historyLoading = false
                    // Delivery matches the bookshelf load: stored data first, then server data,
                    // each through onSuccess, with the flag cleared on the first emission.
                    if (response.code == ApiErrorCode.SUCCESS) {
                        val readHistories = response.data
                        shelfRequestListener.onSuccess(readHistories)
                    } else {
                        shelfRequestListener.onFailure()
                    }
                },
                {
                    historyLoading = false
                    shelfRequestListener.onFailure()
                }
            )

    }

    /**
     * Like saveBookshelfToDb, this is a background write on the IO scheduler whose outcome nothing
     * observes; a null region makes it throw before any record is saved.
     */
    private fun saveReadHistoryToDb(data: UserReadHistoryData) {
        //保存到db
        Completable
            .fromCallable {
                val chapterStates:MutableList<ComicBookDetail> = ArrayList<ComicBookDetail>()

                //获取地区和语言
                val regionService = my.maya.android.sdk.service_seek.ServiceLocator
                    .getService(
                        "Lcom/welbeno/android/common/region/IRegionService;",
                        RegionService::class.java
                    )

                val region: String = regionService.getRegion()!!
                //获取语言
                val localeService = my.maya.android.sdk.service_seek.ServiceLocator
                    .getService(
                        "Lcom/welbeno/android/common/locale/ILocaleService;",
                        LocaleManager::class.java
                    )
                val localLanguage: String = localeService.getUiLanguage()
                data.readHistories.forEach { history ->
                    val comicChapterState = ComicBookDetail().apply {
                        bookId = history.bookInfo.id
                        // bookTitle holds the user id, bookCover the region and bookAuthor the UI
                        // language: the same three values queryBookDetails is given when loading.
                        bookTitle =  my.maya.android.sdk.service_seek.ServiceLocator
                            .getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
                            .userId.toString()
                        bookInfo = history.bookInfo
                        bookCover = region
                        bookAuthor = localLanguage
                    }

                    chapterStates.add(comicChapterState)
                }

                // saveBookDetails also receives the user id, region and language as separate
                // arguments, besides the copies set on each record.
                my.maya.android.sdk.service_seek.ServiceLocator
                    .getService(
                    "Lcom/welbeno/android/business/db/api/IBook4HistoryDbService;",
                    ComicBookStore::class.java
                )
                    .saveBookDetails(chapterStates,
                        my.maya.android.sdk.service_seek.ServiceLocator
                            .getService(
                                "Lcom/welbeno/android/ILoginService;",
                                LoginService::class.java
                            )
                            .userId.toString(),
                        region, localLanguage)
            }.subscribeOn(Schedulers.io()).subscribe()
    }
}
