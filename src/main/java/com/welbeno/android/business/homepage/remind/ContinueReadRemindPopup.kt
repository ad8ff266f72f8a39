/*
 * Runs a "continue reading" reminder as an asynchronous pop-view task. canShow checks the show
 * interval in ReadRemindSettings. show reads recent book ids from the local progress store, asks
 * BookshelfApi for one book to remind, and reports through setAsyncResult whether data came back.
 * The result is kept in readData, so showWithWrapper can only build the view after a successful
 * load; with no data it marks the wrapper failed. The request mapper and both consumers share one
 * id list, and every outcome writes a debug record to Keva under remind_read_debug.
 */
package com.welbeno.android.business.homepage.remind

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.ies.popviewmanager.AsyncPopViewTask
import com.bytedance.ies.popviewmanager.PopViewHost
import com.bytedance.ies.popviewmanager.PopViewStateHolder
import com.bytedance.ies.popviewmanager.setAsyncResult
import com.welbeno.android.api.BookshelfApi
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.business.repository.ComicReadProgressDao
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.model.ApiErrorCode
import com.welbeno.android.model.ContinueReadData
import com.welbeno.android.model.ContinueReadRequest
import com.welbeno.android.model.ContinueReadResponse
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.concurrent.Callable
import kotlin.math.roundToInt

class ContinueReadRemindPopup : AsyncPopViewTask() {

    private val progressDao: ComicReadProgressDao by lazy {
        ServiceLocator.getService("Lcom/welbeno/android/business/db/api/IBookExtraInfoDBService;", ComicReadProgressDao::class.java)
    }

    /**
     * Written by the load callback in show and read by showWithWrapper; it stays null when the
     * store had no ids, the response lacked book info, or the request failed.
     */
    private var readData: ContinueReadData? = null

    override val isAvailable: Boolean get() = false

    override fun canShow(context: PopViewHost): Boolean {
        return ReadRemindSettings.shouldShow()
    }

    override fun show(context: PopViewHost) {
        loadReadData {
            readData = it
            // Passes true only when a response with book info arrived; both consumers pass null on
            // any other outcome, which gives false here.
            setAsyncResult(it != null)
        }
    }

    /**
     * Not met while ForegroundMonitor reports the app in the background. Otherwise the home page
     * must be on top with a feed tab selected.
     */
    override fun isMet(context: PopViewHost): Boolean {
        if (ForegroundMonitor.isInBackground())
            return false
        val homeTabController = ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java)
        return homeTabController.isHomePageOnTop() && homeTabController.isFeedTabSelected()
    }

    override fun showWithWrapper(context: PopViewHost, wrapper: PopViewStateHolder) {
        readData?.let {
            val view = ContinueReadRemindView(context.context).apply {
                bindData(it)
            }
            ServiceLocator.getService("Lcom/welbeno/android/business/homepage/api/IHomePageService;", HomeTabController::class.java).attachShowFlagView(view, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Bottom margin of 71 dp, converted to pixels and rounded; at density 3.0 that is
                // 213 px.
                bottomMargin = DisplayUtils.dip2Px(context.context, 71.0f).roundToInt()
            })
            view.playShowAnimation()
            // The show is marked and its time stored together, so shouldShow blocks the next
            // reminder until the configured interval has passed.
            wrapper.markShowed()
            ReadRemindSettings.updateLastShowTime()
            view.remindReadCallback = object : ReadProgressListener {
                override fun onRemindLinkClick(bookId: String) {
                    // Clears cached progress for the book in the bound ContinueReadData captured
                    // as it.
                    progressDao.clearCache(it.bookInfo.id)
                }

                override fun onRemindClick() {
                    // Only a click on the reminder itself marks the wrapper dismissed.
                    wrapper.markDismissed()
                }

            }
        } ?: wrapper.markFailed()
    }

    private fun loadReadData(callback: (ContinueReadData?) -> Unit) {
        val currentLanguage = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java).getUiLanguage()
        // Builds an interval string from the setting; last_day_num 3 gives "3 days". It is passed
        // to the query with a limit of 5 and the UI language.
        val arg = "${ReadRemindSettings.getLastDayNum()} days"
        // Filled by the mapper on the request path and read by the response consumer to log which
        // ids were sent.
        val ids = ArrayList<String>()
        Observable.fromCallable<List<String>>(Callable {
            val bookIds = progressDao.queryChapterIds(arg, 5, currentLanguage)
            // An empty result becomes null, which Observable.fromCallable signals as an error, so
            // no request is sent and the error consumer reports no data.
            if (bookIds.isEmpty()) null else bookIds
        }).flatMap(ContinueReadRequestMapper(ids)).io2main()
                .subscribe(ContinueReadResponseConsumer(callback, ids), ContinueReadErrorConsumer(callback))
    }

    private class ContinueReadRequestMapper(private val collected: ArrayList<String>) : Function<List<String>, Observable<ContinueReadResponse>> {

        override fun apply(bookIds: List<String>): Observable<ContinueReadResponse> {
            // The ids are recorded before the request so the debug record can show what was asked
            // for.
            collected.addAll(bookIds)
            val request = ContinueReadRequest().apply {
                this.bookIds = bookIds
            }
            return BookshelfApi.continueRead(request)
        }
    }

    private class ContinueReadResponseConsumer(private val callback: (ContinueReadData?) -> Unit, private val collected: ArrayList<String>) : Consumer<ContinueReadResponse> {

        override fun accept(response: ContinueReadResponse) {
            // All three checks must pass; a success code with null data or null bookInfo still
            // goes to the failure branch.
            if (response.code == ApiErrorCode.SUCCESS && response.data != null && response.data.bookInfo != null) {
                callback.invoke(response.data)
                MayaKevaProvider.getNormalKeva().putString("remind_read_debug", "request success\n" +
                        "request book id: ${collected.toString()}\n" +
                        "response book id: ${response.data.bookInfo.id}")
            } else {
                callback.invoke(null)
                // The failure record keeps the sent ids, code, logId, message and whether bookInfo
                // was missing.
                MayaKevaProvider.getNormalKeva().putString("remind_read_debug", "request book id: ${collected.toString()}\n" +
                        "response code: ${response.code.value}\n" +
                        "logId: ${response.logID}\n" +
                        "message: ${response.message}\n" +
                        "book is null: ${response.data?.bookInfo == null}\n")
            }
        }
    }

    private class ContinueReadErrorConsumer(private val callback: (ContinueReadData?) -> Unit) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            callback.invoke(null)
            // Only the exception message is stored; a null message is written as the text "null".
            MayaKevaProvider.getNormalKeva().putString("remind_read_debug", "${e.message}")
        }
    }
}
