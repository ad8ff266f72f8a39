/*
 * Decides whether to show, and then shows, a dialog that tries to keep the user reading when they
 * leave the comic reader. initLoad requests the book to recommend, publishing progress through
 * state and the result through bookInfo. canShowRetainDialog checks that data against the remote
 * limits in RetainReadStore, and showRetainDialog builds the dialog and counts the showing.
 * RetainDialogListener handles the two buttons, and each of them ends by finishing the activity.
 */
package com.welbeno.android.business.reader.retain

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.Logger
import com.bytedance.router.Router
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.reader.common.view.ReaderBottomDialog
import com.welbeno.android.business.reader.common.view.RetainReadDialog
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.rx.bind.bindLifecycle
import com.welbeno.android.common.rx.bind.io2main
import io.reactivex.functions.Consumer
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.GetReaderQuitViewRequest
import com.welbeno.android.model.GetReaderQuitViewResponse
import com.welbeno.android.model.MediaBookGenre
import my.maya.android.sdk.service_seek.ServiceLocator

// 阅读器退出挽留弹窗的 Helper
class RetainReadHelper constructor(val viewModel: ReaderViewModel) {

    /**
     * Load progress for observers: each request moves it to LOADING, then to COMPLETE or
     * NET_ERROR.
     */
    val state = MutableLiveData<LoadState>()
    /**
     * The book recommended in the dialog; it stays null until a successful response, which keeps
     * canShowRetainDialog false and makes showRetainDialog do nothing.
     */
    val bookInfo = MutableLiveData<ApiBookInfo>()

    fun initLoad(bookId: String) {
        Logger.d(TAG, "initLoad")
        requestQuitViewData(bookId)
    }

    // 加载数据
    private fun requestQuitViewData(bookId: String) {
        // LiveData.setValue must be called on the main thread, so this method must be too.
        state.setValue(LoadState.LOADING)
        val getReaderQuitViewRequest = GetReaderQuitViewRequest().apply {
            this.bookId = bookId
            genre = MediaBookGenre.COMIC
        }
        ReaderApi.getReaderQuitView(getReaderQuitViewRequest)
            .io2main()
            .bindLifecycle(viewModel.lifecycleOwner)
            .subscribe(Consumer<GetReaderQuitViewResponse> { response ->
                Logger.d(TAG, "loadRetainReadData onSuccess: code=${response.code}")
                // A SUCCESS code with null data counts as a failure, and so does data with a
                // non-success code.
                if (response.data != null && response.code == ApiErrorCode.SUCCESS) {
                    bookInfo.setValue(response.data?.bookInfo)
                    // Set in the callback so observers see COMPLETE only once the data has arrived.
                    state.setValue(LoadState.COMPLETE)
                } else {
                    Logger.d(TAG, "loadRetainReadData onFailed")
                    state.setValue(LoadState.NET_ERROR)
                }
            }, Consumer<Throwable> { error ->
                Logger.e(TAG, "loadRetainReadData onFailed: $error")
                // Stream errors end in the same NET_ERROR state as a bad response, so observers
                // cannot tell the two apart.
                state.setValue(LoadState.NET_ERROR)
            })
    }


    /**
     * Returns true only when every condition holds; for example, with the default limits (180, 1
     * chapter, 1 showing), readTime 120, one chapter read, no prior showing, the alert setting at
     * 1 and bookInfo loaded give true, while a second chapter or a prior showing gives false.
     */
    fun canShowRetainDialog(readTime: Long, readChapterCount: Int): Boolean {
        if (!viewModel.hasComicClient()) {
            return false
        }
        val maxReadTime = RetainReadStore.maxReadTime
        // A setting of 0 turns the dialog off, whatever the other limits say.
        val shouldShowAlert = RetainReadStore.shouldShowRetainAlert > 0
        // 配置值大于 1 时清空已弹出次数
        if (RetainReadStore.shouldShowRetainAlert > 1) {
            RetainReadStore.resetRetainDone()
        }
        val maxReadChapterCount = RetainReadStore.maxReadChapterCount
        val shownCount = RetainReadStore.readTime
        val maxAlertCount = RetainReadStore.maxAlertCount
        // Read time and chapter count pass when equal to their limits, while the showing count
        // must stay strictly below its maximum.
        return readTime <= maxReadTime &&
                readChapterCount <= maxReadChapterCount &&
                shownCount < maxAlertCount &&
                shouldShowAlert &&
                bookInfo.value != null
    }

    /**
     * Returns true only when the dialog was actually shown; a null context or activity means
     * nothing happens, and bookId is used only for tracking.
     */
    fun showRetainDialog(
        context: Context?,
        activity: Activity?,
        bookId: String,
        gender: String?,
        moduleName: String?,
        topTabName: String?,
        rankSubPage: String?
    ): Boolean {
        // A local copy of the LiveData value, so the null check below holds for the rest of the
        // method.
        val bookInfo = bookInfo.value
        if (bookInfo != null && viewModel.hasComicClient() && context != null && activity != null) {
            RetainReadDialog.RetainReadBuilder(context)
                .setUseSecondRecommendation(true)
                .setBook(bookInfo)
                .setCoverRatio(
                    if (AppBrand.isMyTopia()) 0.7f else 0.75f
                )
                .setConfirmTextRes(R.string.read_button_2)
                .setCancelTextRes(R.string.cancel_button)
                .setListener(
                    RetainDialogListener(
                        this,
                        bookInfo,
                        context,
                        gender,
                        moduleName,
                        topTabName,
                        rankSubPage,
                        activity
                    )
                )
                .build().show()
            // The counter goes up after show(), and canShowRetainDialog compares against it later;
            // with maxAlertCount 1, this showing blocks the next one unless the alert setting is
            // above 1.
            RetainReadStore.incrementReadTime()
            viewModel.chapterLoader.trackPopupShow(bookId, bookInfo.id)
            return true
        }
        return false
    }

    /**
     * Receives the dialog's button presses; it holds the activity so that every path can close the
     * reader.
     */
    class RetainDialogListener constructor(
        private val helper: RetainReadHelper,
        private val book: ApiBookInfo,
        private val context: Context,
        private val gender: String?,
        private val moduleName: String?,
        private val topTabName: String?,
        private val rankSubpage: String?,
        private val activity: Activity
    ) : ReaderBottomDialog.ButtonListener {

        override fun onConfirm() {
            // The homepage service is looked up again for each call; the age check only applies
            // when it is enabled and adult status is not yet confirmed.
            if (ServiceLocator.getService(
                    "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                    HomeTabController::class.java
                ).isAgeGateEnabled()
                && !ServiceLocator.getService(
                    "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                    HomeTabController::class.java
                ).isAdultConfirmed()
            ) {
                ServiceLocator.getService(
                    "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                    HomeTabController::class.java
                ).showAgeConfirmBeforeEnterNext(
                    {
                        openBookDetail()
                        activity.finish()
                    },
                    {
                        activity.finish()
                    }
                )
            } else {
                openBookDetail()
                activity.finish()
            }
        }

        /**
         * The click is tracked before routing, so it is recorded even if opening the page fails
         * afterwards.
         */
        private fun openBookDetail() {
            helper.viewModel.chapterLoader.trackPopupClick(
                helper.viewModel.comicClient.comicId,
                book.id,
                "click_to_read"
            )
            // Opens the recommended book's detail page with trial reading off and the retain flag
            // set; FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the
            // target.
            Router.buildRoute(context, "//book_detail").withParam("book_id", book.id).withParam("enable_trial_read", 0)
                .withParam("gender", gender).withParam("module_name", moduleName).withParam("top_tab_name", topTabName)
                .withParam("rank_subpage", rankSubpage).withParam("from_retain_read", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).open()
        }

        /**
         * Tracked as "still_quit", and it closes the reader without opening anything.
         */
        override fun onCancel() {
            helper.viewModel.chapterLoader.trackPopupClick(
                helper.viewModel.comicClient.comicId,
                book.id,
                "still_quit"
            )
            activity.finish()
        }
    }

    enum class LoadState {
        LOADING,
        NET_ERROR,
        COMPLETE
    }

    companion object {
        private const val TAG = "ComicRetainReadHelper"
    }

}
