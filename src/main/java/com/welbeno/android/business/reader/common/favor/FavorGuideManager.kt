/*
 * Decides when to offer adding the book being read to the library and shows that offer as a
 * dialog. shouldShowGuide checks a remote switch, reading-progress thresholds and a cool-down
 * counted from the last show time. showGuideDialog writes that time each time a dialog appears.
 * Confirming adds the book through the bookshelf service and logs tracking events, then either
 * passes control to guideGate or shows a toast and finishes the activity. Cancelling logs the
 * click and finishes at once.
 */
package com.welbeno.android.business.reader.common.favor

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import com.bytedance.news.common.settings.SettingsManager
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.reader.common.settings.FavorGuideConfig
import com.welbeno.android.business.reader.common.settings.FavorGuideLocalSettings
import com.welbeno.android.business.reader.common.settings.FavorGuideSettings
import com.welbeno.android.business.reader.common.settings.FavorGuideSwitchSettings
import com.welbeno.android.business.reader.common.view.ReaderBottomDialog
import com.welbeno.android.business.reader.common.view.FavorGuideDialog
import com.welbeno.android.business_reader_reader_common.R
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.ui.dialog.TwoButtonActionListener
import com.welbeno.android.common.ui.dialog.TwoButtonDialogBuilder
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.debug.developer.api.IDevelopService
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.GetDirectoryInfoData
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.VolumeReadHistory
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

class FavorGuideManager {

    /**
     * Bound to the main looper, so posted work runs after the current UI callback returns.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val guideGate = ShelfGuidePopup()

    /**
     * When the developer service reports shouldSkipGuide, this returns true at once, before the
     * switch, threshold and cool-down checks.
     */
    fun shouldShowGuide(readTime: Long, readChapterCount: Int): Boolean {
        val debug = ServiceLocator.getService("Lcom/welbeno/android/debug/developer/api/IDevelopService;", IDevelopService::class.java)
        if (debug?.shouldSkipGuide() == true) {
            return true
        }

        // Only the value 1 turns the guide on; a null switch object or any other value returns
        // false.
        val showFavorGuide = SettingsManager.obtain(FavorGuideSwitchSettings::class.java).favorGuideSwitch?.shouldShowAddbookshelfGuide
        if (showFavorGuide != 1) {
            return false
        }

        val config = SettingsManager.obtain(FavorGuideSettings::class.java).favorGuideConfig ?: FavorGuideConfig()
        val local = SettingsManager.obtain(FavorGuideLocalSettings::class.java)

        // Either threshold is enough. The cool-down is in seconds: an interval of 3600 after a
        // show at time T allows the guide only once the clock passes T + 3,600,000 ms.
        val shouldShow = (readTime > config.minReadTime || readChapterCount > config.minReadChapterCount)
            && System.currentTimeMillis() > local.guideShowTime + config.guideIntervalSeconds * 1000L
        return shouldShow
    }

    fun showGuideDialog(
        bookId: String,
        groupId: String?,
        activity: Activity,
        trackNode: TrackNode,
        listBookCoverUrl: String?,
        hotScore: String?,
        hotList: String?,
        data: GetDirectoryInfoData? = null,
        info: ApiBookInfo? = null,
        checkGuide: Boolean = false,
        checkPopup: Boolean = false,
    ): Boolean {
        // No dialog is built for an activity that is finishing or destroyed, and the caller gets
        // false.
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }

        val settingType = SettingsManager.obtain(FavorHintSettingsConfig::class.java).settingsConfig?.bookFavorGuideOptimize
        // Values 1 and 3 pick the cover-style dialog and 0 picks the plain two-button layout. Any
        // other value, or null, leaves the dialog null, so nothing is shown and nothing is
        // recorded.
        val dialog: Dialog? = when (settingType) {
            1, 3 -> {
                FavorGuideDialog.Builder(activity)
                    .setCoverUrl(listBookCoverUrl)
                    .setTitle(activity.getString(R.string.add_library_guide_main_text))
                    .setSubTitle(activity.getString(R.string.add_library_guide_sub_text))
                    .setConfirmText(activity.getString(R.string.add_library_guide_add_button))
                    .setCancelText(activity.getString(R.string.add_library_guide_cancel_button))
                    .setListener(object : ReaderBottomDialog.ButtonListener {
                        override fun onConfirm() {
                            addFavor(bookId, groupId, activity, trackNode, hotScore, hotList, data, data?.bookInfo ?: info, checkGuide, checkPopup)
                        }

                        override fun onCancel() {
                            cancelFavor(bookId, groupId, activity)
                        }
                    })
                    .build()
            }
            0 -> {
                TwoButtonDialogBuilder(activity)
                    .setLayoutResId(R.layout.reader_common_favor_guide_dialog)
                    .setContent(activity.getString(R.string.add_library_pop_text))
                    .setConfirmText(activity.getString(R.string.add_library_pop_add_button))
                    .setCancelText(activity.getString(R.string.add_library_pop_cancel_button))
                    .setListener(object : TwoButtonActionListener {
                        override fun onConfirm() {
                            addFavor(bookId, groupId, activity, trackNode, hotScore, hotList, data, data?.bookInfo ?: info, checkGuide, checkPopup)
                        }

                        override fun onCancel() {
                            cancelFavor(bookId, groupId, activity)
                        }
                    })
                    .build()
            }
            else -> null
        }
        // The show time is stored only when a dialog is actually shown. That timestamp starts the
        // cool-down which shouldShowGuide checks.
        if (dialog != null) {
            trackPopupShow(bookId, groupId)
            dialog.show()
            SettingsManager.obtain(FavorGuideLocalSettings::class.java).guideShowTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    private fun addFavor(
        bookId: String,
        groupId: String?,
        activity: Activity,
        trackNode: TrackNode,
        hotScore: String?,
        hotList: String?,
        data: GetDirectoryInfoData?,
        info: ApiBookInfo?,
        checkGuide: Boolean,
        checkPopup: Boolean,
    ) {
        trackPopupClick(bookId, groupId, "add")

        // This first update uses bookId. The update after bindBook uses info's own id.
        ServiceLocator.getService("Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;", BookshelfView::class.java)
            .updateBookTime(bookId, System.currentTimeMillis(), true)
        // The add_library event is sent only when the activity itself is a TrackNode, and groupId
        // goes into its chapterId slot.
        if (activity is TrackNode) {
            trackAddLibrary(activity, groupId, hotScore ?: "", hotList ?: "")
        }
        // The stored read time is in seconds, not milliseconds.
        data?.updateLatestReadTime(System.currentTimeMillis() / 1000)
        // bindBook receives info even when it is null. Both confirm paths pass data's bookInfo in
        // preference to the separate info argument.
        ServiceLocator.getService("Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;", BookshelfView::class.java).apply {
            bindBook(info)
            info?.let { updateBookTime(it.id, System.currentTimeMillis(), true) }
        }

        // guideGate is tried only when it agrees and both flags are set. If its show returns true,
        // this returns early, so there is no toast and the activity is not finished.
        if (guideGate.shouldShow() && checkGuide && checkPopup) {
            if (guideGate.show(activity, trackNode)) {
                return
            }
        }
        ToastUtils.showIconToast(activity, R.string.read_toolbar_collect_toast)
        // Finishing is posted rather than called directly, so it runs after the dialog's click
        // callback has finished.
        mainHandler.post { activity.finish() }
    }

    private fun cancelFavor(
        bookId: String,
        groupId: String?,
        activity: Activity,
    ) {
        trackPopupClick(bookId, groupId, "cancel")
        // Here the activity finishes immediately, with no toast and no bookshelf change.
        activity.finish()
    }

    private fun trackPopupShow(bookId: String, groupId: String?) {
        // runSafely wraps the tracking call.
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("popup_type", "add_library_guide")
                    params.put("book_id", bookId)
                    params.put("group_id", groupId)
                }
            }, "popup_show")
        }
    }

    private fun trackPopupClick(bookId: String, groupId: String?, clickedContent: String) {
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("popup_type", "add_library_guide")
                params.put("clicked_content", clickedContent)
                params.put("book_id", bookId)
                params.put("group_id", groupId)
            }
        }, "popup_click")
    }

    /**
     * Null hot values are sent as empty strings.
     */
    private fun trackAddLibrary(trackNode: TrackNode, chapterId: String?, hotScore: String?, hotList: String?) {
        runSafely {
            TrackNodeHelper.trackEvent(trackNode, "add_library") { params ->
                params.put("group_id", chapterId)
                params.put("library_entrance", "guide_popup")
                params.put("hot_score", hotScore ?: "")
                params.put("hot_list", hotList ?: "")
            }
        }
    }

    /**
     * Chapter-type books get latestReadTime set directly. Volume-type books get a
     * VolumeReadHistory created when missing, then its volumeLatestReadTime set. Books of any
     * other sub-genre type are left unchanged.
     */
    fun GetDirectoryInfoData.updateLatestReadTime(latestReadTime: Long) {
        if (bookInfo.latestReadItemSubGenreType == ItemSubGenreType.ChapterItem) { //章节
            bookInfo.latestReadTime = latestReadTime
        }
        if (bookInfo.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) { //整本上架
            if (bookInfo.volumeReadHistory == null) {
                bookInfo.volumeReadHistory = VolumeReadHistory()
            }
            bookInfo.volumeReadHistory.volumeLatestReadTime = latestReadTime
        }
    }

}
