/*
 * Title bar view for the comic reader: the init block inflates reader_title_layout, and
 * bindReaderData wires the view to a ReaderViewModel. The more button opens a dialog through the
 * detail service, and the dialog's callback tracks clicks, opens the feedback page and writes
 * auto-unlock flags back into the view model's book info. The back button closes the toast, defers
 * to onBackPressedListener or finishes the activity. Two receivers on the comic client keep the
 * chapter title in sync. checkPayRequired and checkFreeMode decide both whether the button is
 * visible and which dialog entries appear.
 */
package com.welbeno.android.business.reader.uiopt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.StringUtils
import com.bytedance.router.Router
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.business.detail.chapter.DetailMoreCallback
import com.welbeno.android.business.detail.chapter.DetailMoreDialogConfig
import com.welbeno.android.business.detail.chapter.DetailMoreDialogHost
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.exposure.ExposureHelper
import com.welbeno.android.business.reader.sdk.progress.RefreshEvent
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.config.buildFeedbackFaqUrl
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.utils.touch.TouchExpander
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.AutoUnlockNextStatus
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.ItemSubGenreType
import com.belnevio.comic.lib.event.Receiver
import com.belnevio.comic.lib.model.ChapterChangedArgs
import kotlinx.android.synthetic.main.reader_title_layout.view.*
import my.maya.android.sdk.service_seek.ServiceLocator

class ComicReaderTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Only isEnabled is read; while it is true, tapping back does nothing in this view beyond
     * tracking the click.
     */
    var onBackPressedListener: ReaderToggle? = null

    init {
        inflate(context, R.layout.reader_title_layout, this)
        gravity = Gravity.CENTER_VERTICAL
    }


    /**
     * Does nothing for a null view model. Each call sets fresh click listeners and registers two
     * further receivers on rawDataObservable.
     */
    fun bindReaderData(readerViewModel: ReaderViewModel?) {
        readerViewModel ?: return

        readerTitleMore.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                readerViewModel.chapterLoader.trackElementClick("more")
                // Without a host activity, the click is only tracked and no dialog is shown.
                getActivity()?.let {
                    object : DetailMoreCallback {
                        override fun onMoreClick() {
                            readerViewModel.chapterLoader.trackElementClick("feedback")
                            readerViewModel.chapterLoader.trackEnterFeedback()
                            // Opens the webview route with a feedback FAQ url built for the reader
                            // page and the current comic id.
                            Router.buildRoute(context, "//webview")
                                .withParam(
                                    "url",
                                    buildFeedbackFaqUrl(
                                        "reader",
                                        readerViewModel.comicClient.comicId
                                    )
                                )
                                .withParam("title", context.getString(R.string.category_feedback_text))
                                .open()
                        }

                        override fun onDismiss() {
                        }

                        /**
                         * isVolume selects whether the volume-level or the book-level flag is
                         * written, and an isReverse of true means AutoUnlock. For example, (true,
                         * false) sets autoUnlockNextChapter to AutoUnlock. When isReverse is true,
                         * the comic recycler view is also passed to
                         * ExposureHelper.exposeVisibleItems.
                         */
                        override fun onOrderChanged(isReverse: Boolean, isVolume: Boolean) {
                            readerViewModel.apply {
                                directoryInfoData.value?.bookInfo?.apply {
                                    if (isVolume) {
                                        volumeAutoUnlockNextChapter =
                                            if (isReverse) AutoUnlockNextStatus.AutoUnlock else AutoUnlockNextStatus.NotAutoUnlock
                                    } else {
                                        autoUnlockNextChapter =
                                            if (isReverse) AutoUnlockNextStatus.AutoUnlock else AutoUnlockNextStatus.NotAutoUnlock
                                    }
                                }
                            }
                            if (isReverse) {
                                ExposureHelper.exposeVisibleItems(
                                    readerViewModel.comicClient.frameController
                                        .comicRecyclerView as RecyclerView
                                )
                            }
                        }
                    }.let { callback ->
                        val detailService = ServiceLocator.getService(
                            "Lcom/welbeno/android/business/detail/api/IDetailService;",
                            DetailMoreDialogHost::class.java
                        )
                        val detailMoreDialogConfig = DetailMoreDialogConfig(
                            readerViewModel.comicId,
                            callback
                        )
                        // The cancel entry shows when isReadamo() is false. The favorite entry
                        // shows when checkPayRequired holds, and the add-to-shelf entry shows only
                        // when the current item is a VolumeItem.
                        detailMoreDialogConfig.showCancel = checkFreeMode()
                        detailMoreDialogConfig.showFavorite = checkPayRequired(readerViewModel)
                        detailMoreDialogConfig.showAddToShelf =
                            readerViewModel.pageLoader.getCurrentItemSubGenre() == ItemSubGenreType.VolumeItem

                        // confirmed mirrors the same flag that onOrderChanged writes, the
                        // volume-level one for volume items and the book-level one otherwise, so
                        // the dialog opens showing the stored state. Missing directory data or
                        // book info reads as false.
                        detailMoreDialogConfig.confirmed = if (detailMoreDialogConfig.showAddToShelf) {
                            readerViewModel.directoryInfoData.value?.bookInfo?.volumeAutoUnlockNextChapter == AutoUnlockNextStatus.AutoUnlock
                        } else {
                            readerViewModel.directoryInfoData.value?.bookInfo?.autoUnlockNextChapter == AutoUnlockNextStatus.AutoUnlock
                        }
                        detailService.show(it, detailMoreDialogConfig)
                    }
                }
            }

        })
        // The button is shown when either check holds. For example, with isReadamo() true and
        // neither pay status being NeedPay, WaitFree or LimitFree, it is GONE.
        if (checkFreeMode() || checkPayRequired(readerViewModel)) {
            readerTitleMore.visibility = View.VISIBLE
        } else {
            readerTitleMore.visibility = View.GONE
        }
        // Enlarges the back button's touch area by 5 on every side.
        TouchExpander.attach(readerTitleBack).expand(5f, 5f, 5f, 5f)
        readerTitleBack.setOnClickListener { v ->
            readerViewModel.chapterLoader.trackElementClick("return")
            // The order matters: an open toast is closed first, then an enabled
            // onBackPressedListener stops the finish. Only otherwise is the host activity
            // finished.
            if (readerViewModel.toastState.value == true) {
                readerViewModel.toastState.setValue(false)
            } else if (onBackPressedListener?.isEnabled == true) {
                return@setOnClickListener
            } else {
                ActivityUtils.findActivity(v)?.finish()
            }
        }

        readerViewModel.comicClient.rawDataObservable.register(object : Receiver<ChapterChangedArgs> {
            override fun onReceive(event: ChapterChangedArgs) {
                // Events without a catalog are ignored. The catalog name wins when it is
                // non-empty. Otherwise the page loader's title for that chapter is used, and if
                // that is null too, the title is cleared to an empty string.
                val catalog = event.comicCatalog ?: return
                val chapterName = catalog.catalogName.takeIf {
                    it.isNullOrEmpty().not()
                } ?: readerViewModel.pageLoader.getChapterTitle(catalog.chapterId).orEmpty()

                chapterInfo.text = chapterName
            }
        })

        readerViewModel.comicClient.rawDataObservable.register(object : Receiver<RefreshEvent> {
            override fun onReceive(args: RefreshEvent) {
                // On refresh, the title comes from the chapter in the saved progress data. An
                // empty or null title keeps the previous text instead of clearing it.
                val chapterId = readerViewModel.comicClient.bookProvider.comic.progressData
                    .chapterId
                val chapterName = readerViewModel.pageLoader.getChapterTitle(chapterId)
                if (StringUtils.isEmpty(chapterName)) return
                chapterInfo.text = chapterName
            }
        })
    }

    /**
     * True if either the book-level or the volume-level final pay status is NeedPay, WaitFree or
     * LimitFree. Null directory data or book info yields false.
     */
    private fun checkPayRequired(readerViewModel: ReaderViewModel): Boolean {
        var needPayShowMore = false
        readerViewModel.directoryInfoData.value?.let {
            it.bookInfo?.apply {
                if (finalPayStatus == BookPayStatus.NeedPay
                    || finalPayStatus == BookPayStatus.WaitFree
                    || finalPayStatus == BookPayStatus.LimitFree
                    || volumeFinalPayStatus == BookPayStatus.NeedPay
                    || volumeFinalPayStatus == BookPayStatus.WaitFree
                    || volumeFinalPayStatus == BookPayStatus.LimitFree
                ) {
                    needPayShowMore = true
                }
            }
        }
        return needPayShowMore
    }

    /**
     * True on every brand for which AppBrand.isReadamo() is false.
     */
    private fun checkFreeMode(): Boolean {
        return !AppBrand.isReadamo()
    }
}
