/*
 * Shows one page of a trial-read comic. bindPage sizes the image from the page data, resolves the
 * page's image URL and loads it through Fresco. A pay mask and a lazily inflated error view are
 * layered in the same item. Decoding passes the page title to decryptStream whenever a title is
 * present. The holder remembers the last bound page, so onRetry, a @Subscriber method taking a
 * PageHelper, can run bindPage again after a failed load marks the page as PageError.
 */
package com.welbeno.android.business.trialread.page

import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bytedance.common.utility.k
import com.bytedance.common.utility.n
import com.welbeno.android.business.trialread.comic.impl.ReaderConfig
import com.welbeno.android.business.trialread.reader.TrialReadViewModel
import com.welbeno.android.business.trialread.widget.ChapterLabelResolver
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.crypto.decryptStream
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.image.CacheCheckCallback
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.ImageCacheChecker
import com.welbeno.android.common.image.progress.ProgressBarDrawable
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.recycler.ComicViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.dorteria.android.common.view.NetworkErrorMessages
import com.ss.android.messagebus.Subscriber
import com.ss.android.messagebus.a_2
import java.io.InputStream
import kotlin.math.roundToInt

class PageViewHolder(private val readerViewModel: TrialReadViewModel, itemView: View) :
    ComicViewHolder(itemView) {

    private val comicImageView: ComicAsyncImageView = itemView.findViewById(R.id.comicImageView)
    private val container: View = itemView.findViewById(R.id.itemViewContainer)
    private val payMask: View = itemView.findViewById(R.id.trial_read_pay_mask)
    private val errorStub: ViewStub = itemView.findViewById(R.id.comicImageErrorStub)

    /**
     * Null until the first showErrorView inflates errorStub, which is why every use goes through a
     * safe call.
     */
    private var errorView: View? = null
    private var errorHint: TypefaceTextView? = null
    private var errorIcon: ImageView? = null

    /**
     * bindPage sets this from ChapterLabelResolver, and loadImage reads the field rather than a
     * parameter, so bindPage must assign it before loading.
     */
    private var imageUrl: String? = null
    /**
     * Holds the last page passed to bindPage so onRetry can bind it again, and stays null until a
     * ReaderPageData arrives.
     */
    private var currentPage: ReaderPageData? = null

    override fun bindPage(pageData: PageData) {
        // Any other PageData type is ignored, leaving every field, including currentPage, as it
        // was.
        if (pageData !is ReaderPageData) {
            return
        }

        currentPage = pageData

        // The mask covers a page only when its loaded flag is set and the chapter is still locked.
        // Every other bind hides it, which matters because holders are reused.
        if (pageData.loaded && !readerViewModel.isChapterUnlocked()) {
            payMask.setVisible()
        } else {
            payMask.setGone()
        }
        a_2.a(this)
        // Puts a reused holder that last showed the error view back on the image before sizing and
        // loading.
        switchToImageView()
        applyPageSize(pageData)

        val savedConfig = readerViewModel.comicClient.comicConfig
        // A comic config that is not a ReaderConfig falls back to a span of 1.
        val pageSpan = (savedConfig as? ReaderConfig)?.getPageSpan() ?: 1
        imageUrl = ChapterLabelResolver.findLabelForIndex(pageSpan, pageData)

        // When k.b returns false, the image loads only if ImageCacheChecker finds imageUrl in the
        // disk cache, and the error view shows otherwise. When it returns true, loading starts
        // directly.
        if (!k.b(itemView.context)) {
            ImageCacheChecker
                .checkDiskCache(imageUrl, object : CacheCheckCallback {
                    override fun onResult(inCache: Boolean) {
                        if (inCache) {
                            loadImage(pageData)
                        } else {
                            showErrorView()
                        }
                    }
                })
        } else {
            loadImage(pageData)
        }
    }

    private fun switchToImageView() {
        comicImageView.setVisible()
        errorView?.let { it.setGone() }
    }

    private fun switchToErrorView() {
        errorView?.let { it.setVisible() }
        comicImageView.setGone()
    }

    private fun applyPageSize(pageData: ReaderPageData) {
        val screenHeight = n.b(BaseApplication2.inst)
        val screenWidth = n.a(BaseApplication2.inst)
        comicImageView.setVisible()
        val imageViewLp = comicImageView.layoutParams
        // The height keeps the ratio chapterPageCount to pageCount. With screenWidth 1080,
        // chapterPageCount 1600 and pageCount 1200, it is 1080 * 1600 / 1200 = 1440. A pageCount
        // of zero or less skips the division and uses the screen height.
        imageViewLp.height = if (pageData.pageCount <= 0) screenHeight else (1f * screenWidth * pageData.chapterPageCount / pageData.pageCount).roundToInt()

        imageViewLp.width = screenWidth
        comicImageView.layoutParams = imageViewLp
        val containerLp = container.layoutParams
        // The first page, once loaded, gets a container as tall as the screen even if the image is
        // shorter. Other pages match the image height.
        containerLp.height = if (pageData.pageIndex == 0 && pageData.loaded) screenHeight else imageViewLp.height
        containerLp.width = imageViewLp.width
        container.layoutParams = containerLp
    }

    private fun showErrorView() {
        // A ViewStub can be inflated only once, so the result is kept and this setup runs on the
        // first error only.
        if (errorView == null) {
            errorView = errorStub.inflate()
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            errorView?.layoutParams = lp
            errorHint = errorView?.findViewById(R.id.pageErrorHint)
            errorIcon = errorView?.findViewById(R.id.pageErrorIcon)
            errorView?.setOnClickListener(RetryClickListener())
        }

        switchToErrorView()

        // The hint depends on k.b: true selects network_timeout_text, and false selects the
        // disconnection message from NetworkErrorMessages.
        if (k.b(itemView.context)) {
            errorHint?.text = itemView.context.resources.getString(R.string.network_timeout_text)
        } else {
            errorHint?.text = NetworkErrorMessages.getDisconnectionMessage(itemView.context)
        }
    }

    class RetryClickListener : DebouncedClickListener() {
        /**
         * The listener holds no page or holder, so each click only passes a new PageHelper to
         * a_2.c.
         */
        override fun onSafeClick(v: View) {
            a_2.c(PageHelper())
        }
    }

    @Subscriber
    fun onRetry(retryEvent: PageHelper) {
        currentPage?.apply {
            bindPage(this)
        }
    }

    fun loadImage(pageData: ReaderPageData) {
        runSafely {
            // Without a URL from bindPage, nothing is requested and the current controller stays
            // in place.
            val imageUrl = imageUrl ?: return@runSafely
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setImageDecodeOptions(object : com.facebook.imagepipeline.f.a_2() {
                    // Decrypt with the page title when one is set, otherwise read the raw bytes
                    override fun a(inputStream: InputStream?): ByteArray? {
                        return inputStream?.let {
                            // A null or empty title returns the raw bytes, and a null stream
                            // yields null.
                            val title = pageData.title ?: ""
                            if (title.isNotEmpty()) {
                                decryptStream(it, title)
                            } else {
                                it.readBytes()
                            }
                        }
                    }
                }.toDecodeOptions())

            val listener = object : BaseControllerListener<ImageInfo>() {
                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    // The failure is recorded on the page data itself, not only in this view.
                    pageData.pageType = PageType.PageError
                    showErrorView()
                }

                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, anim)
                }
            }
            val controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest.build())
                .setControllerListener(listener)
                .build()

            val progressBarDrawable = ProgressBarDrawable()
                .setBackgroundColor(itemView.resources.getColor(R.color.color_E8E8E8))
                .setProgressColor(itemView.resources.getColor(R.color.black))
                .setPadding(n.a(itemView.context, 120.0F).toInt(), 0)
                .setThickness(n.a(itemView.context, 4.0F).toInt())
                .setCornerRadius(n.a(itemView.context, 8.0F).toInt())
            comicImageView.hierarchy.setProgressBarImage(progressBarDrawable)
            // A zero fade shows the decoded image at once in place of the progress bar.
            comicImageView.hierarchy.setFadeDuration(0)
            comicImageView.controller = controller
        }
    }

    override fun onRecycled() {
        // Only the image URL is cleared here. The pay mask, error view and currentPage keep their
        // state until the next bind.
        comicImageView.setUrl(null)
    }
}
