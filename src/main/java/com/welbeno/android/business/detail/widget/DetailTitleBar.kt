/*
 * A title bar for the comic detail page that fades its title, background and icon tints as the
 * page scrolls, and ties a favourite button to the bookshelf service. setupViews registers two
 * color states under "list_verticle_scroll". After that, updateTitleAlpha works out view alphas
 * and calls applyProgress, which interpolates every registered color and hands off to applyTint to
 * recolor the icons and title. bindBook stores the book and reads its shelf state,
 * registerListener subscribes to shelf sync events, and release unsubscribes. setupViews must run
 * before scroll updates, because until then applyProgress finds no states and changes no colors.
 */
package com.welbeno.android.business.detail.widget

import android.animation.ArgbEvaluator
import android.animation.TypeEvaluator
import android.content.Context
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bytedance.router.Router
import com.welbeno.android.business.bookshelf.view2.BookshelfView
import com.welbeno.android.business.bookshelf.listener.BookUpdateListener
import com.welbeno.android.business.detail.ComicDetailActivity
import com.welbeno.android.business.detail.chapter.DetailMoreCallback
import com.welbeno.android.business.detail.chapter.DetailMoreDialogConfig
import com.welbeno.android.business.detail.tracking.DetailTracker
import com.welbeno.android.business.detail.widget.dialog.MoreDialog
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.busuness.feed.api.model.cell.BookCell
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.config.buildFeedbackFaqUrl
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.colortransform.ColorState
import com.welbeno.android.common.ui.colortransform.ColorTransform
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.ui.StatusBarUtil
import com.welbeno.android.common.utils.ui.ActivityUtils
import com.welbeno.android.model.AutoUnlockNextStatus
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.trackEvent
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.detail_title_bar_layout.*
import my.maya.android.sdk.service_seek.ServiceLocator
import kotlin.math.max
import kotlin.math.min

/**
 * Implements ColorTransform so colors can be looked up by transform type and view label.
 */
class DetailTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ColorTransform {

    /**
     * Holds the last progress given to applyProgress; it is also copied into the favourite button.
     */
    var currentProgress = 0f

    /**
     * Outer key is the transform type and inner key is the view label; a second addColorState for
     * the same pair replaces the earlier state.
     */
    private val transformStates = mutableMapOf<String, MutableMap<String, ColorState>>()
    private var disposable: Disposable? = null
    private var bookData: BookCell? = null

    /**
     * Inner-map keys: "common" tints the back button, more button, title and an unfavoured
     * favourite button, while the favoured label tints only the favourite button when it is
     * favoured.
     */
    companion object {
        private var commonViewLabel = "common"
        private var favoredViewLabel = "favorbtn_favored"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.detail_title_bar_layout, this)
    }

    /**
     * ArgbEvaluator blends packed ARGB ints; the cast only satisfies the interface's Any type, and
     * applyProgress casts the result back to Int.
     */
    @Suppress("UNCHECKED_CAST")
    override val evaluator: TypeEvaluator<Any> = ArgbEvaluator() as TypeEvaluator<Any>

    /**
     * Ease-out curve, so most of the color change happens early: progress 0.3125 already maps to a
     * ratio of 0.875.
     */
    override var interpolator: Interpolator = PathInterpolator(0.25f, 1f, 0.25f, 1f)

    /**
     * Creates the inner map the first time a transform type is seen.
     */
    override fun addColorState(colorState: ColorState, transformType: String, viewLabel: String) {
        if (transformStates[transformType] == null) {
            transformStates[transformType] = mutableMapOf()
        }
        transformStates[transformType]?.put(viewLabel, colorState)
    }

    /**
     * currentProgress is updated even when the transform type is unknown, but in that case no
     * colors are computed and nothing is tinted.
     */
    fun applyProgress(progress: Float, transformType: String) {
        currentProgress = progress
        detailTitleBarFavorBtn.currentProgress = progress
        transformStates[transformType]?.let {
            val ratio = interpolator.getInterpolation(progress)
            // A state whose start and end colors are equal is skipped and keeps whatever
            // currentColor it already had.
            it.values.forEach { colorState ->
                if (colorState.startColor != colorState.endColor) {
                    colorState.currentColor =
                        evaluator.evaluate(
                            ratio,
                            colorState.startColor,
                            colorState.endColor
                        ) as Int
                }
            }
            applyTint(transformType)
        }
    }

    override fun getColorState(transformType: String, viewLabel: String) =
        transformStates[transformType]?.get(viewLabel)

    /**
     * Only vector drawables are tinted, and any other drawable type is left as it is; if the
     * common state is missing or has no current color, the whole first block is skipped.
     */
    fun applyTint(transformType: String) {
        transformStates[transformType]?.let {
            val commonColorState = it[commonViewLabel]
            commonColorState?.currentColor?.let { commonColor ->
                detailTitleBarBack.drawable?.run {
                    if (this is VectorDrawableCompat || this is VectorDrawable) {
                        setTint(commonColor)
                    }
                }

                // A favoured button takes its tint from the favoured state below, so the common
                // color is applied here only when the button is not favoured.
                if (!detailTitleBarFavorBtn.isFavored()) {
                    detailTitleBarFavorBtn.drawable?.run {
                        if (this is VectorDrawableCompat || this is VectorDrawable) {
                            setTint(commonColor)
                        }
                    }
                }

                detailTitleMore.drawable?.run {
                    if (this is VectorDrawableCompat || this is VectorDrawable) {
                        setTint(commonColor)
                    }
                }

                detailTitleBarTitle.setTextColor(commonColor)
            }

            if (detailTitleBarFavorBtn.isFavored()) {
                val favoredColorState = it[favoredViewLabel]
                favoredColorState?.currentColor?.let { favoredColor ->
                    detailTitleBarFavorBtn.drawable?.run {
                        if (this is VectorDrawableCompat || this is VectorDrawable) {
                            setTint(favoredColor)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null until setupViews has registered the states; the collect button reads it through
     * getTintColor.
     */
    fun getCollectButtonColor() =
        if (detailTitleBarFavorBtn.isFavored()) transformStates["list_verticle_scroll"]?.get(
            favoredViewLabel
        )?.currentColor else transformStates["list_verticle_scroll"]?.get(
            commonViewLabel
        )?.currentColor

    fun setBackClickable(clickable: Boolean) {
        detailTitleBarBack.isClickable = clickable
    }

    fun setupViews() {
        // Sizes the spacer to the status bar height so the bar content sits below the status bar.
        titlePaddingView.layoutParams.height = StatusBarUtil.getStatusBarHeight(context)

        detailTitleBarBack.setOnClickListener {
            ActivityUtils.findActivity(detailTitleBarBack)?.onBackPressed()
        }

        detailTitleBarFavorBtn.setCollectActionListener(collectActionListener)

        addColorState(
            ColorState(
                resources.getColor(R.color.white),
                resources.getColor(R.color.black),
                resources.getColor(R.color.white)
            ), "list_verticle_scroll", commonViewLabel
        )
        addColorState(
            ColorState(
                resources.getColor(R.color.color_D8D8D8),
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_D8D8D8)
            ), "list_verticle_scroll", favoredViewLabel
        )

        // Clicks go through DebouncedClickListener and arrive in onSafeClick.
        detailTitleMore.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                showMoreMenu()
            }
        })

        // On the Readamo brand the more button is hidden, so the dialog cannot be opened from
        // here.
        if (AppBrand.isReadamo()) {
            detailTitleMore.visibility = View.GONE
        }
    }

    private fun showMoreMenu() {
        // Returns silently when the view is not attached to an activity.
        val activity = getActivity() ?: return
        (activity as? com.welbeno.android.business.detail.ComicDetailActivity)?.reportClickPageElement("more")
        val dialogConfig = DetailMoreDialogConfig(
            bookData?.book?.id,
            object : DetailMoreCallback {
                override fun onMoreClick() {
                    (activity as? com.welbeno.android.business.detail.ComicDetailActivity)?.reportClickPageElement("feedback")
                    DetailTracker.reportEnterFeedback()
                    Router.buildRoute(context, "//webview")
                        .withParam("url", buildFeedbackFaqUrl("page",bookData?.book?.id))
                        .withParam("title", resources.getString(R.string.category_feedback_text))
                        .open()
                }

                // Changes only the in-memory book, writing the volume field in volume mode and the
                // chapter field otherwise; does nothing when no book is bound.
                override fun onOrderChanged(isAutoUnlockNextChapter: Boolean, isInVolumeMode: Boolean) {
                    val book = bookData?.book ?: return
                    val newStatus = if (isAutoUnlockNextChapter) AutoUnlockNextStatus.AutoUnlock else AutoUnlockNextStatus.NotAutoUnlock
                    if (isInVolumeMode) {
                        book.volumeAutoUnlockNextChapter = newStatus
                    } else {
                        book.autoUnlockNextChapter = newStatus
                    }
                }

                override fun onDismiss() {
                }
            }
        ).apply {
            // The dialog's favourite entry is turned off, and its cancel entry is shown on every
            // brand except Readamo.
            showFavorite = false
            showCancel = !AppBrand.isReadamo()
        }

        MoreDialog(activity, dialogConfig).show()
    }

    /**
     * As a property it is set during construction, so it is ready by the time setupViews passes it
     * to the button.
     */
    private val collectActionListener = object : CollectBtn.CollectActionListener {
        override fun notifyBeforeToggle() {
            val activity = ActivityUtils.findActivity(this@DetailTitleBar)
            // Reports only when the host activity is a TrackNode; the last argument is the inverse
            // of the current favoured state, because this runs before the toggle.
            if (activity is TrackNode) {
                DetailTracker.reportPageElementClick(
                        activity,
                    "add_library",
                    bookData?.book?.genre?.value,
                    bookData != null,
                    false,
                    !detailTitleBarFavorBtn.isFavored()
                )
            }
        }

        // The toast appears even when no book is bound, although the shelf update and tracking
        // need bookData.
        override fun notifyToggled(isSelected: Boolean) {
            if (isSelected) {
                bookData?.let { bookCell ->
                    val service = ServiceLocator.getService(
                        "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                        BookshelfView::class.java
                    )
                    // Adds the book to the shelf and stamps it with the current time, with true as
                    // the third argument.
                    service.bindBook(bookCell.book)
                    bookCell.book?.id?.let {
                        service.updateBookTime(it, System.currentTimeMillis(), true)
                    }
                    this@DetailTitleBar.trackEvent("add_library") { trackParams ->
                        trackParams.put("library_entrance", "page")
                        val bi = bookData?.book
                        // Fall back to the values the detail page holds when the book carries no rank data
                        trackParams.put("hot_score",bi?.bookPageElement?.rankScore ?: (getActivity() as? ComicDetailActivity)?.getHotScore() ?: "")
                        trackParams.put("hot_list",bi?.bookPageElement?.rankLabelElement?.rankStarlingKey ?: (getActivity() as? ComicDetailActivity)?.getHotList() ?: "")
                    }
                }
                ToastUtils.showIconToast(context, R.string.detail_collect_add_toast)
            } else {
                // Removal needs a book id; without one, only the remove_library event is tracked.
                bookData?.let { bookCell ->
                    bookCell.book?.id?.let {
                        ServiceLocator.getService(
                            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                            BookshelfView::class.java
                        )
                            .removeBookById(it)
                    }
                    this@DetailTitleBar.trackEvent("remove_library") { trackParams ->
                        trackParams.put("remove_entrance", "page")
                    }
                }
                ToastUtils.showIconToast(context, R.string.detail_collect_remove_toast)
            }
        }

        override fun getTintColor() =
            getCollectButtonColor()
    }

    /**
     * Keeps the button in step with shelf changes made elsewhere, and ignores events for any other
     * book id.
     */
    private val bookShelfListener = object : BookUpdateListener {
        override fun onBookSynced(
            bookId: String,
            nowTime: Long,
            isChecked: Boolean,
            needSyncToServer: Boolean
        ) {
            if (bookId != bookData?.book?.id) {
                return
            }
            detailTitleBarFavorBtn.setFavored(isChecked)
        }
    }

    /**
     * Must be balanced by release, which removes this same listener.
     */
    fun registerListener() {
        ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        )
            .setEditListener(bookShelfListener)
    }

    /**
     * Example with alpha 0.3 and scrollProgress 0.5: barAlpha 0.7, the title shifts down
     * 0.15×height, the back background alpha is 0.4×255=102, and the bar background stays at 0
     * because alpha < scrollProgress; with alpha 0.75 it becomes 0.5×255=127.
     */
    fun updateTitleAlpha(alpha: Float, scrollProgress: Float) {
        val barAlpha = min(1f, alpha + 0.4f)
        // With alpha at 0.6 or above, barAlpha reaches 1 and the title container is not offset.
        detailTitleBarTitleContainer.translationY = height * (1f - barAlpha) * scrollProgress
        detailTitleBarTitle.alpha = alpha
        // mutate() keeps the alpha change from reaching other views that share the same drawable
        // state.
        detailTitleBarBack.background.mutate().alpha =
            (max(0f, 1f - 2 * alpha) * 255).toInt()
        // The background begins to fade in only after alpha passes scrollProgress, then ramps
        // linearly to fully opaque at alpha 1.
        val backgroundColorAlpha = when {
            alpha < scrollProgress -> 0f
            else -> (alpha - scrollProgress) / (1f - scrollProgress)
        }
        background?.mutate()?.alpha = (backgroundColorAlpha * 255).toInt()
        applyProgress(alpha, "list_verticle_scroll")
    }

    /**
     * The favourite button is made visible even for a null book, but its id and favoured state are
     * set only when the book has an id.
     */
    fun bindBook(bookCell: BookCell?) {
        bookData = bookCell
        val bookname = bookData?.book?.name
        detailTitleBarTitle.text = bookname
        detailTitleBarFavorBtn.setVisible()
        val bookId = bookData?.book?.id
        val isBookChecked = bookData?.book?.inbookshelf == true
        if (bookId != null) {
            detailTitleBarFavorBtn.bookId = bookId
            // Passes the book's own inbookshelf flag along with the id, and the service's answer
            // decides the button state.
            val isFollow = ServiceLocator.getService(
                "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
                BookshelfView::class.java
            )
                .isBookChecked(bookId, isBookChecked)
            detailTitleBarFavorBtn.setFavored(isFollow)
        }
    }

    fun release() {
        // Disposes only when the disposable is present and not yet disposed.
        disposable?.run { if (!isDisposed) dispose() }
        val service = ServiceLocator.getService(
            "Lcom/welbeno/android/business/bookshelf/api/IBookShelfService;",
            BookshelfView::class.java
        )
        // Calls selectTab with the book id when one is bound, then detaches the shelf listener.
        bookData?.book?.id?.let(service::selectTab)
        service.removeEditListener(bookShelfListener)
    }
}
