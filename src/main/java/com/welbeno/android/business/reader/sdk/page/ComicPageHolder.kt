/*
 * Binds one comic page in the reader list. Only ChapterLabelItem pages get the full treatment: it
 * sizes the image and its container from the screen and the page's size fields, and builds a
 * Fresco request whose bytes are either read as-is or decrypted with the page label. It also binds
 * a paid-chapter mask. When offline, the page loads only if the disk cache already holds the
 * image; otherwise an error view is inflated, whose click handler creates a RetryEvent, and
 * onRetry takes that event and binds the page again. Image-load reports for the current imageUrl
 * go to the reader helper, and onRecycled resets the state set during binding.
 */
package com.welbeno.android.business.reader.sdk.page

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.UIUtils
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.data.ComicDataHelper
import com.welbeno.android.business.reader.data.Completion
import com.welbeno.android.business.reader.sdk.impl.DorteriaFrameController
import com.welbeno.android.business.reader.sdk.impl.PageState
import com.welbeno.android.business.reader.sdk.impl.ReaderConfig
import com.welbeno.android.business.reader.sdk.impl.ReaderPageAdapter
import com.welbeno.android.business.reader.sdk.util.ReaderHelper
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseBridge
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseCallback
import com.welbeno.android.business.wallet.wallet_api.ReaderPurchaseChapterMaskWrapper
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.crypto.decryptStream
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.CacheCheckCallback
import com.welbeno.android.common.image.ImageCacheChecker
import com.welbeno.android.common.image.fresco.FrescoManager
import com.welbeno.android.common.image.progress.ProgressBarDrawable
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.belnevio.comic.lib.model.PageData
import com.dorteria.android.common.view.NetworkErrorMessages
import com.optimize.statistics.h
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.ss.android.messagebus.Subscriber
import com.ss.android.messagebus.a_2
import org.json.JSONObject
import java.io.InputStream
import java.util.Locale
import kotlin.math.roundToInt
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 漫画页
 */
class ComicPageHolder(readerViewModel: ReaderViewModel, itemView: View) : BasePageViewHolder(readerViewModel, itemView) {

    private val comicImageView: ComicAsyncImageView = itemView.findViewById(R.id.comicImageView)//图片
    private val container: View = itemView.findViewById(R.id.itemViewContainer)
    private val errorStub: ViewStub = itemView.findViewById(R.id.comicImageErrorStub)//阅读页错误占位
    /**
     * Inflated from errorStub on the first error only and null until then, so the show and hide
     * helpers do nothing to it before any error.
     */
    private var errorView: View? = null
    private var errorHintView: TypefaceTextView? = null//错误提示
    private var errorIconView: ImageView? = null//错误图标

    /**
     * The URL chosen for the current bind. statsListener drops load reports for any other URI, and
     * onRecycled clears it.
     */
    private var imageUrl: String? = null

    /**
     * reader配置中的spacing，默认为3
     */
    private var displayMode = 3

    //监听图片加载结果，上报网络下载信息
    private val statsListener = object : h {
        // Records a report only when it has a bundle, its URI matches this holder's current
        // imageUrl and it came from a network request; reports for cache hits and for other URLs
        // are ignored.
        override fun a(success: Boolean, id: String?, bundle: JSONObject?) {
            if (bundle != null) {
                val imageUrl = bundle.getString("uri")
                if (imageUrl != this@ComicPageHolder.imageUrl) {
                    return
                }
                val isRequestNet = bundle.getBoolean("is_request_network")
                if (!isRequestNet) {
                    return
                }
                if (success) {
                    val downloadDuration = bundle.getLong("download_duration")
                    // Bytes are reduced to whole kilobytes by integer division, so 2560 bytes
                    // records 2 and anything below 1024 records 0.
                    val fileSize = (bundle.getLong("file_size") / 1024).toInt()
                    val ofmt = bundle.getString("imagex_true_fmt")
                    // The current displayMode decides both which URL was requested and the
                    // definition name reported here.
                    val spacing = readerViewModel.chapterLoader.definitionName(displayMode)
                    val readerHelper = readerViewModel.readerHelper
                    readerHelper.recordPicLoad(pageData.chapterId, true, spacing, downloadDuration, fileSize, ofmt)
                } else {
                    val downloadDuration = bundle.getLong("download_duration")
                    val ofmt = bundle.getString("imagex_true_fmt")
                    val spacing = readerViewModel.chapterLoader.definitionName(displayMode)
                    val readerHelper = readerViewModel.readerHelper
                    // Failed loads always report a file size of 0.
                    readerHelper.recordPicLoad(pageData.chapterId, false, spacing, downloadDuration, 0, ofmt)
                }
            }
        }

        override fun a(
            startTime: Long,
            endTime: Long,
            url: String?,
            requestInfo: com.bytedance.ttnet.d.b?,
            throwable: Throwable?,
            bundle: JSONObject?
        ) {
        }
    }

    /**
     * One callback instance per holder, handed to the purchase mask on every bindPurchaseState.
     */
    private val purchaseCallback = ChapterPurchaseCallbackImpl(readerViewModel)

    override fun bindPage(pageData: PageData) {
        super.bindPage(pageData)
        // Only ChapterLabelItem goes on to layout and loading; other page types keep just the base
        // binding.
        if (pageData !is ChapterLabelItem) {
            return
        }
        a_2.a(this)

        //当绑定一个数据时，设置好可见或不可见
        showImageView()
        //刷新宽高
        updateLayoutSize()
        //更新reader配置信息
        val config = readerViewModel.comicClient.comicConfig
        // Spacing is taken from the client config only when it is a ReaderConfig; otherwise
        // displayMode keeps its current value, which is 3 after construction or recycling.
        if (config is ReaderConfig) {
            this.displayMode = config.spacing
        }
        //获取当前页的图片url
        this.imageUrl = ReaderHelper.findTextForPage(displayMode, pageData)

        // Online, the image loads straight away. Offline, it loads only when the disk cache
        // already holds this URL, and otherwise the error page is shown. The purchase mask is
        // bound only on the paths that load an image.
        if (NetworkUtils.isNetworkAvailable(itemView.context)) {
            loadPageImage(pageData)
            bindPurchaseState(pageData)
        } else {
            // The callback uses the pageData captured here rather than reading the holder's field
            // again.
            ImageCacheChecker.checkDiskCache(this.imageUrl, object : CacheCheckCallback {//获取缓存是否存在的回调
                override fun onResult(success: Boolean) {
                    if (success) {
                        loadPageImage(pageData)
                        bindPurchaseState(pageData)
                    } else {
                        showErrorPage()
                    }
                }
            })
        }
    }

    /**
     * 显示此页图片，隐藏错误提示
     */
    private fun showImageView() {
        comicImageView.setVisible()
        errorView?.setGone()
    }

    /**
     * 显示错误提示，隐藏此页图片
     */
    private fun hideErrorView() {
        errorView?.setVisible()
        comicImageView.setGone()
    }

    /**
     * 刷新宽高
     */
    private fun updateLayoutSize() {
        val screenWidth = UIUtils.getScreenWidth(BaseApplication2.inst)
        // The height falls back to the screen height when the activity, its window or its decor
        // view is missing, or when the decor view has not been measured yet (height 0).
        val decorHeight = ActivityUtils.getActivity(container)?.window?.decorView?.height
        val height = if (decorHeight != null && decorHeight > 0) decorHeight else UIUtils.getScreenHeight(BaseApplication2.inst)
        //按屏幕宽度等比缩放图片
        if (readerViewModel.pageLoader.isHorizontalTurn()) {
            comicImageView.layoutParams = comicImageView.layoutParams.apply {
                // A pageCount of zero or less gives the full available height instead of dividing
                // by it.
                if (pageData.pageCount <= 0) {
                    this.height = height
                } else {
                    // The image height keeps the page's ratio at full screen width: with width
                    // 1080, chapterPageCount 1600 and pageCount 1000 it is 1080 * 1600 / 1000 =
                    // 1728.
                    this.height = (screenWidth * 1.0f * pageData.chapterPageCount / pageData.pageCount).roundToInt()
                }
                this.width = screenWidth
            }
            // When turning pages horizontally, the container always fills one screen, whatever the
            // image height.
            container.layoutParams = container.layoutParams.apply {
                this.height = height
                this.width = screenWidth
            }
        } else {
            comicImageView.layoutParams = comicImageView.layoutParams.apply {
                if (pageData.pageCount <= 0) {
                    this.height = height
                } else {
                    this.height = (screenWidth * 1.0f * pageData.chapterPageCount / pageData.pageCount).roundToInt()
                }
                this.width = screenWidth
            }

            // When scrolling vertically, the container wraps the image exactly. In single-chapter
            // mode it is stretched to at least the window height, so a short page still fills the
            // screen.
            container.layoutParams = container.layoutParams.apply {
                this.height = comicImageView.layoutParams.height
                this.width = comicImageView.layoutParams.width
                if (isSingleChapterAdapter()) {//单章节模式
                    this.height = maxOf(this.height, height)
                }
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadPageImage(pageData: ChapterLabelItem) {
        runSafely {
            // Nothing is requested when imageUrl is null, and the request below reads the field,
            // not the let parameter.
            imageUrl?.let {
                var resizeOptions: ResizeOptions? = null
                // Resize options are set only for pages that isJapanPaidPage accepts; every other
                // request is built with none.
                if (isJapanPaidPage(pageData)) {//对于日本区付费内容做模糊处理
                    resizeOptions = ResizeOptions(1, 10)
                }
                //构建请求
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                        .setResizeOptions(resizeOptions)
                        .setImageDecodeOptions(object : com.facebook.imagepipeline.f.a_2() {
                            // Turns the fetched stream into the bytes to decode. A null stream
                            // gives null, a null or empty label passes the bytes through
                            // unchanged, and any other label is used as the key for decryptStream.
                            override fun a(bufferedInputStream: InputStream?): ByteArray? {
                                val result: ByteArray? = if (bufferedInputStream == null) {
                                    null
                                } else {
                                    if (pageData.label.isNullOrEmpty()) {
                                        bufferedInputStream.readBytes()
                                    } else {
                                        decryptStream(bufferedInputStream, pageData.label!!)
                                    }
                                }
                                return result
                            }
                        }.toDecodeOptions()).build()

                //加载结果监听
                val controllerListener = object : BaseControllerListener<ImageInfo>() {
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        super.onFailure(id, throwable)
                        // A failed load marks the page as PageError before the error view replaces
                        // the image.
                        pageData.setPageStatus(PageState.PageError)
                        showErrorPage()
                    }

                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        super.onFinalImageSet(id, imageInfo, animatable)

                    }
                }
                //创建图片控制器
                val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(controllerListener).build()
                //加载进度条drawable
                ProgressBarDrawable().apply {
                    // The progress bar is shown while the request runs. Its sizes are given in dp
                    // and converted to pixels for this display.
                    setBackgroundColor(itemView.resources.getColor(R.color.color_E8E8E8))
                    setProgressColor(itemView.resources.getColor(R.color.black))
                    setPadding(UIUtils.dip2Px(itemView.context, 120f).toInt(), 0)
                    setThickness(UIUtils.dip2Px(itemView.context, 4f).toInt())
                    setCornerRadius(UIUtils.dip2Px(itemView.context, 8f).toInt())
                    comicImageView.hierarchy.setProgressBarImage(this)
                }
                val hierarchy = comicImageView.hierarchy
                // A fade duration of 0 makes the final image appear without a cross-fade.
                hierarchy.setFadeDuration(0)
                //开始渲染图片
                comicImageView.setControllerWithTrace(controller, statsListener)

            }
        }
    }

    /**
     * 绑定付费遮罩
     */
    fun bindPurchaseState(pageData: ChapterLabelItem) {
        // itemInfo is null when the chapter's contents are not loaded yet, and it is still passed
        // to the mask as null. Every mask call is skipped when the layout has no
        // comicPayMaskLayout.
        val itemInfo = readerViewModel.pageLoader.chapterContents[pageData.chapterId]?.itemInfo
        purchaseMaskView?.setCallback(purchaseCallback)
        purchaseMaskView?.bindChapterInfo(readerViewModel.directoryInfoData.value?.bookInfo, itemInfo, pageData.pageIndex)
        // On every bind the mask is resumed and then, through refreshPurchaseMask, paused, in that
        // order.
        purchaseMaskView?.onResume()
        refreshPurchaseMask()
    }

    /**
     * 回收page
     */
    override fun onRecycled() {
        // Returns to the defaults a fresh holder has, so the next bind starts from spacing 3 and
        // no URL.
        displayMode = 3
        this.imageUrl = null
        comicImageView.setUrl(null)
        FrescoManager.getFrescoTraceListener().removeListener(statsListener)//取消一个请求监听
        a_2.b(this)
    }

    @Subscriber
    fun onRetry(retryEvent: RetryEvent) {
        // Binds the holder's current pageData again, which repeats the network or cache check and
        // the load.
        bindPage(pageData)
    }

    /**
     * 展示错误界面
     */
    private fun showErrorPage() {
        // A ViewStub can be inflated only once, so the stub is inflated on the first error and the
        // resulting view is reused after that.
        if (errorView == null) {
            errorView = errorStub.inflate()
            // The inflated view keeps its wrap-content size and is centred in its RelativeLayout
            // parent.
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            errorView?.layoutParams = params
            errorHintView = errorView?.findViewById(R.id.pageErrorHint)
            errorIconView = errorView?.findViewById(R.id.pageErrorIcon)
            errorView?.setOnClickListener(RetryClickListener())
        }
        hideErrorView()
        val context = itemView.context
        // With a connection, the failure is shown as a timeout; without one, the general network
        // error text is used.
        if (NetworkUtils.isNetworkAvailable(context)) {
            errorHintView?.text = context.resources.getString(R.string.network_timeout_text)
        } else {
            errorHintView?.text = NetworkErrorMessages.getNetworkErrorText(context)
        }
    }

    /**
     * Clicks go through DebouncedClickListener's onSafeClick, and each call there creates one new
     * RetryEvent that is handed to a_2.c.
     */
    class RetryClickListener : DebouncedClickListener() {
        override fun onSafeClick(view: View) {
            a_2.c(RetryEvent())
        }
    }

    /**
     * 单章节模式
     */
    private fun isSingleChapterAdapter(): Boolean {
        // The result is true only when isPaidChapter is exactly false and the adapter holds at
        // most one chapter; a null result counts as false. The cast throws if the adapter is not a
        // ReaderPageAdapter.
        return isPaidChapter(pageData) == false && (readerViewModel.comicClient.frameController.comicRecyclerView.adapter as ReaderPageAdapter).getChapterCount() <= 1
    }


    /**
     * Returns PayMarkHelper.isChapterUnlocked for the chapter's itemInfo, which is null when the
     * chapter is not loaded. Callers compare the result with false, so a null result makes
     * isJapanPaidPage return false.
     */
    private fun isPaidChapter(pageData: PageData): Boolean? {
        val chapterInfo = readerViewModel.pageLoader.chapterContents[pageData.chapterId]?.itemInfo
        return PayMarkHelper.isChapterUnlocked(chapterInfo)
    }

    private fun hasFreePictures(pageData: PageData): Boolean {
        val chapterInfo = readerViewModel.pageLoader.chapterContents[pageData.chapterId]?.itemInfo
        // Missing chapter info counts as no free pictures.
        return (chapterInfo?.freePictureNum ?: 0) > 0
    }

    private fun isJapanPaidPage(pageData: PageData): Boolean {
        // The region check ignores case through lowercase(Locale.ROOT), and a missing service or
        // region counts as not Japan.
        val isJapan = (ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)?.getRegion()?.lowercase(Locale.ROOT) == "jp")
        if (!isJapan) {
            return false
        }
        // The result is true only when isPaidChapter returns exactly false and the chapter has no
        // free pictures. For example, a null result or a freePictureNum of 2 makes this return
        // false.
        val isFreePage = isPaidChapter(pageData) != false || hasFreePictures(pageData)
        return !isFreePage
    }

    fun refreshPurchaseMask() {
        purchaseMaskView?.onPause()
    }

    /**
     * Looked up once at construction; it is null when the layout lacks comicPayMaskLayout, which
     * turns every mask call into a no-op.
     */
    private var purchaseMaskView : ReaderPurchaseChapterMaskWrapper? = itemView.findViewById(R.id.comicPayMaskLayout)

    class ChapterPurchaseCallbackImpl(private val readerViewModel: ReaderViewModel) : ReaderPurchaseBridge {

        // Reloads just this chapter, then passes its refreshed itemInfo to the callback, or closes
        // the purchase flow when the chapter is still absent from chapterContents.
        override fun purchaseChapter(bookId: String, chapterId: String, callback: ReaderPurchaseCallback) {
            ComicDataHelper.fetchChapters(readerViewModel, listOf(chapterId), object : Completion {
                override fun onComplete() {
                    val newItemInfo = readerViewModel.pageLoader.chapterContents[chapterId]?.itemInfo
                    if (newItemInfo != null) {
                        callback.onItemChanged(newItemInfo)
                    } else {
                        callback.onClose()
                    }
                }
            })
        }

        override fun trackEventWithValue(bookId: String, chapterId: String) {
            // Has no effect unless the frame controller is a DorteriaFrameController.
            val provider = readerViewModel.comicClient.frameController as? DorteriaFrameController
            provider?.loadChapter(chapterId)
        }

        // Works together with isChapterUnlocked through readerViewModel.pendingUris: a chapter ID
        // counts as unlocked once trackEvent has added it.
        override fun trackEvent(chapterId: String) {
            readerViewModel.pendingUris.add(chapterId)
        }

        override fun isChapterUnlocked(chapterId: String): Boolean {
            return readerViewModel.pendingUris.contains(chapterId)
        }

        override fun getCoinBalance(chapterId: String): Int {
            return readerViewModel.pageLoader.getChapterIndex(chapterId)
        }

    }

}
