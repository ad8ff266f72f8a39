/*
 * Builds the continue-reading popup from an inflated layout and fills it in bindData. bindData
 * stores the data and starts a timer on a main-looper handler that will run dismissRunnable. It
 * also wires the close button and whole-view clicks; both cancel that timer and run the runnable
 * at once. The timer and both clicks therefore all end in playHideAnimation, which resets the home
 * tab and notifies remindReadCallback when it finishes. The tracking helpers and click listeners
 * all read the shared readData.
 */
package com.welbeno.android.business.homepage.remind

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.homepage.service.ShowFlagController
import com.welbeno.android.business_homepage_homepage_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.ClipConfig
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.extensions.getAlphaAnimation
import com.welbeno.android.common.extensions.getEaseInterpolator
import com.welbeno.android.common.extensions.getTranslationAnimation
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.utils.touch.TouchExpander
import com.welbeno.android.model.ContinueReadData
import com.welbeno.android.model.FreeStatus
import com.welbeno.android.model.ItemSubGenreType
import com.welbeno.android.model.MediaBookGenre
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import com.alvabex.lib.track.utils.ReferrerHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import kotlin.math.PI
import kotlin.math.atan2

/**
 * Homepage popup that offers to resume the last book read. bindData must run before any click or
 * tracking, because those paths read readData. After bindData the popup hides itself once
 * ReadRemindSettings.getViewShowTime() seconds pass.
 */
class ContinueReadRemindView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), ShowFlagController {
    private var bookCover: ComicAsyncImageView
    private var bookName: TypefaceTextView
    private var chapterTitle: TypefaceTextView
    /**
     * Only one of the two progress bars is set, chosen by AppBrand.isReadamo() in init; reading
     * the other lateinit bar throws UninitializedPropertyAccessException.
     */
    private lateinit var readamoProgressBar: ProgressBar
    private lateinit var remindProgressBar: ReadProgressBar
    private var dismissBtn: ImageView
    private var readBtn: TextView

    /**
     * Assigned only in bindData; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var readData: ContinueReadData
    override var showFlag: Int = 0
    /**
     * Bound to the main looper, so dismissRunnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so that removeCallbacks cancels the same runnable bindData posted.
     */
    private val dismissRunnable = Runnable { playHideAnimation() }

    var remindReadCallback: ReadProgressListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.homepage_remind_reading, this, true)

        // Lets children draw past this layout's bounds and padding instead of being clipped to
        // them.
        clipChildren = false
        clipToPadding = false

        bookCover = findViewById(R.id.remindBookCover)
        bookName = findViewById(R.id.remindBookName)
        chapterTitle = findViewById(R.id.remindChapterTitle)
        dismissBtn = findViewById(R.id.remindDismissBtn)
        readBtn = findViewById(R.id.remindReadBtn)
        readBtn.text = context.resources.getString(R.string.feed_continue_read_snackbar_button)
        // The same view id, remindProgressBar, is read as a ProgressBar for Readamo and as a
        // ReadProgressBar otherwise.
        if (AppBrand.isReadamo()) {
            readamoProgressBar = findViewById(R.id.remindProgressBar)
        } else {
            remindProgressBar = findViewById(R.id.remindProgressBar)
        }

        // Both atan2 arguments are converted from dp to pixels, so the density cancels and degree
        // is atan2(82, 12), about 1.4255 rad (81.7°).
        val border = 12f
        // Angle of the slanted edge on the read button
        val degree = atan2(
            DisplayUtils.dip2Px(context, 82.0f).toDouble(),
            DisplayUtils.dip2Px(context, border).toDouble()
        ).toFloat()
        if (!AppBrand.isReadamo()) {
            // The corner radius is 8dp in pixels plus 0.5f, for example 24.5f at density 3. The
            // clipper angle is PI - degree, about 1.716 rad.
            val newClipper = CornerClipper(
                BaseApplication2.inst.resources.displayMetrics.density * 8 + 0.5f,
                (PI - degree)
            )

            ClipConfig.ClipApplier(newClipper, readBtn)
                .setCorners(3)
                .setEdges(0)
                .build()
                .applyToView()
        }

        showFlag = 0
    }

    fun bindData(data: ContinueReadData) {
        readData = data
        bookCover.setUrl(data.bookInfo?.thumbUrl)
        bookName.text = data.bookInfo?.name
        chapterTitle.text = data.latestReadItemInfo.title
        // The delay is seconds times 1000, so 5 seconds gives 5000 ms. Each bindData call posts
        // the runnable again.
        handler.postDelayed(dismissRunnable, ReadRemindSettings.getViewShowTime() * 1000L)
        // Enlarges the touch area of the small close icon by the four values given, so taps near
        // it still hit it.
        TouchExpander.attach(dismissBtn)
            .expand(10.0f, 4.0f, 4.0f, 4.0f)
        // The progress is the last-read chapter order divided by the serial count, using
        // volumeSerialCount when the last item is a VolumeItem. A null bookInfo gives 0. For
        // example, chapter 30 of 120 gives 0.25.
        val progress = if (readData.bookInfo == null) 0f
        else if (readData.bookInfo?.latestReadItemSubGenreType == ItemSubGenreType.VolumeItem) (readData.latestReadItemInfo.realChapterOrder * 1f) / readData.bookInfo.volumeSerialCount
        else (readData.latestReadItemInfo.realChapterOrder * 1f) / readData.bookInfo.serialCount


        if (AppBrand.isReadamo()) {
            // The Readamo ProgressBar takes an integer percent, so 0.25 becomes 25.
            // ReadProgressBar takes the fraction as it is.
            readamoProgressBar.progress = (progress * 100).toInt()
        } else {
            remindProgressBar.progress = progress
        }
        // The color override goes to remindProgressBar, which is set only when the brand is not
        // Readamo.
        if (AppBrand.isMyTopia()) {
            remindProgressBar.setProgressColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.color_FF571F,
                    null
                )
            )
        }
        dismissBtn.setImageResource(R.drawable.homepage_remind_close)
        // Close logs a "close" click, cancels the timer and hides at once; it never opens the
        // reader.
        dismissBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View) {
                trackClick("close")
                handler.removeCallbacks(dismissRunnable)
                dismissRunnable.run()
            }
        })
        // A tap anywhere else on the popup logs click_book and a "read" click, hides at once, then
        // opens the reader.
        setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(view: View) {
                trackEvent("click_book")
                trackClick("read")
                handler.removeCallbacks(dismissRunnable)
                dismissRunnable.run()
                // Comics open //reader. Any other genre, and a null bookInfo, open //novel_reader.
                val schema = if (data.bookInfo?.genre == MediaBookGenre.COMIC) {
                    "//reader"
                } else {
                    "//novel_reader"
                }
                // The referrer is set before the route opens and carries the same book params as
                // trackEvent.
                ReferrerHelper.setReferrer(object : TrackNode {
                    override fun onTrack(trackParams: TrackParams) {
                        trackParams.put("book_id", readData.bookInfo.id)
                        trackParams.put("book_pay_type", getPayTypeName(readData.bookInfo.freeStatus))
                        if (readData.bookInfo.genre == MediaBookGenre.COMIC) {
                            trackParams.put("book_type", readData.bookInfo.bookType.value)
                        }
                        trackParams.put("genre", readData.bookInfo.genre.value)
                        trackParams.put("module_name", "continue_read_popup")
                    }
                })
                Router.buildRoute(getContext(), schema)
                    .withParam("book_id", data.bookInfo?.id)
                    .withParam("chapter_id", data.latestReadItemInfo.itemId)
                    .withParam("reader_entrance", "recent_read_popup")
                    .open()
                // The callback gets the book id only after open() has been called.
                remindReadCallback?.onRemindLinkClick(readData.bookInfo.id)
            }
        })
        // show_book fires on every bindData call, not when playShowAnimation runs.
        trackEvent("show_book")

        runSafely {
            TrackNodeHelper.trackEvent("popup_show"){
                it.put("popup_type", "recent_read")
            }
        }
    }


    /**
     * Logs popup_click with popup_type recent_read and the control that was hit, which is "close"
     * or "read" in this class.
     */
    private fun trackClick(clickType: String) {
        runSafely {
            TrackNodeHelper.trackEvent("popup_click"){
                it.put("popup_type", "recent_read")
                it.put("clicked_content", clickType)
            }
        }
    }

    /**
     * Holds the book params shared by show_book and click_book. book_type is added only for
     * comics.
     */
    private fun trackEvent(event: String) {
        runSafely {
            TrackNodeHelper.trackEvent(event) {
                it.put("book_id", readData.bookInfo.id)
                it.put("book_pay_type", getPayTypeName(readData.bookInfo.freeStatus))
                if (readData.bookInfo.genre == MediaBookGenre.COMIC) {
                    it.put("book_type", readData.bookInfo.bookType.value)
                }
                it.put("genre", readData.bookInfo.genre.value)
                it.put("module_name", "continue_read_popup")
            }
        }
    }

    /**
     * Only LIMITED_FREE maps to limited_time_free; null and every other status report "free".
     */
    fun getPayTypeName(freeStatus: FreeStatus?): String {
        return when (freeStatus) {
            FreeStatus.LIMITED_FREE -> "limited_time_free"
            else -> "free"
        }
    }

    /**
     * Slides in over 500 ms from 16dp down to the resting offset, which is 8dp on Readamo and 0
     * otherwise. The alpha animator, with its flag set to true, runs alongside.
     */
    fun playShowAnimation() {
        val animator: Animator =
            this.getTranslationAnimation(
                500L,
                DisplayUtils.dip2Px(context, 16.0f),
                DisplayUtils.dip2Px(context, if (AppBrand.isReadamo()) 8.0f else 0.0f),
                false,
                interpolator = getEaseInterpolator()
            )
        val alpha = this.getAlphaAnimation(
            500L,
            true,
            interpolator = getEaseInterpolator()
        )
        AnimatorSet().apply {
            playTogether(animator, alpha)
            start()
        }
    }

    /**
     * Mirrors playShowAnimation in 300 ms, moving from the resting offset back to 16dp with the
     * alpha flag set to false.
     */
    fun playHideAnimation() {
        val animator: Animator =
            this.getTranslationAnimation(
                300L,
                DisplayUtils.dip2Px(context, if (AppBrand.isReadamo()) 8.0f else 0.0f),
                DisplayUtils.dip2Px(context, 16.0f),
                false,
                interpolator = getEaseInterpolator()
            )
        val alpha = this.getAlphaAnimation(
            300L,
            false,
            interpolator = getEaseInterpolator()
        )
        AnimatorSet().apply {
            playTogether(animator, alpha)
            this.addListener(object : AnimatorListenerAdapter() {
                // Runs once both animators finish. It calls onTabReset on the HomeTabController
                // found by the IHomePageService descriptor, then calls onRemindClick.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    ServiceLocator.getService(
                        "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
                        HomeTabController::class.java
                    ).onTabReset()
                    remindReadCallback?.onRemindClick()
                }
            })
            start()
        }
    }

    /**
     * Cancels only the pending timed hide. The passive argument is ignored and no animation plays.
     */
    override fun onDismissPassive(passive: Boolean) {
        handler.removeCallbacks(dismissRunnable)
    }
}
