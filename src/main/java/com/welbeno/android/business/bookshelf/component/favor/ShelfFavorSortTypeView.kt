/*
 * Builds a sort-and-filter panel for one bookshelf tab, whose layout depends on channelType and
 * the view model's regionSupported flag. bindViewModel sets which parts are visible, then
 * setupListeners and setupFilterTypes wire the sort buttons and genre filters to LiveData in
 * ShelfViewModel. That view model is the shared state, so it must be bound before any other call.
 * expand and collapse run paired AnimatorSets that dim the background, resize favorSortContainer,
 * fade the sort buttons and swap the hint with the filters, with isTransitioning blocking overlap.
 * slideIn and slideOut separately move the whole view vertically by up to the header's height.
 */
package com.welbeno.android.business.bookshelf.component.favor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.common.utility.n
import com.welbeno.android.business.bookshelf.component.ShelfViewModel
import com.welbeno.android.business.bookshelf.tracking.BookshelfTracker
import com.welbeno.android.business_bookshelf_shelf_impl.R
import com.welbeno.android.common.extensions.getActivity
import com.welbeno.android.common.extensions.getAlphaAnimation
import com.welbeno.android.common.extensions.getColorCompat
import com.welbeno.android.common.extensions.easeInterpolator
import com.welbeno.android.common.extensions.getTranslationAnimation
import com.welbeno.android.common.extensions.setGone
import com.welbeno.android.common.extensions.setVisible
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.irregular.RhombusTextView
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.model.MediaBookGenre
import kotlin.math.roundToInt

class ShelfFavorSortTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * These are the end colors of the background dim; the animators blend them through
     * ArgbEvaluator so each channel moves on its own.
     */
    private val transparentColor = context.resources.getColor(R.color.transparent)
    private val dimColor = context.resources.getColor(R.color.black_40)
    /**
     * Any method that reads viewModel before bindViewModel has run, including a public collapse
     * call, throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ShelfViewModel

    /**
     * Set as soon as an expand or collapse animation starts, not when it ends, so isExpanded()
     * reports the target state during a transition.
     */
    private var isExpanded = false
    private val defaultPadding: Int =
        n.a(context, 16f).roundToInt()
    /**
     * Read by bindViewModel, setupFilterTypes, the selectAll observer and the filter click
     * handlers, so it must be assigned before bindViewModel; the default selects the
     * recent-channel layout.
     */
    var channelType: String = BookshelfTracker.recentValue
    /**
     * Start and end heights of favorSortContainer, the rounded results of n.a for 60f and 124f;
     * expand animates from the first to the second and collapse does the reverse.
     */
    private val collapsedHeight = n.a(context, 60f).roundToInt()
    private val expandedHeight = n.a(context, 124f).roundToInt()

    /**
     * Set by expand and collapse and cleared only in the AnimatorSet's onAnimationEnd, so any
     * toggle requested during a running transition is dropped.
     */
    private var isTransitioning = false

    /**
     * Kept only so isAnimationRunning can tell which slide direction currently owns the view's
     * translation.
     */
    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    private val layoutId: Int
        get() = R.layout.shelf_favor_sort_content

    init {
        orientation = LinearLayout.VERTICAL
        // With this view as the root, the layout's children are attached directly under this
        // vertical LinearLayout.
        inflate(context, layoutId, this)
        // 空点击监听，使视图自身消费点击事件
        setOnClickListener {
        }
    }

    /**
     * Assumes channelType is already final for this view. Each call registers new LiveData
     * observers and replaces the click listeners.
     */
    fun bindViewModel(viewModel: ShelfViewModel) {
        this.viewModel = viewModel
        // On the recent channel the sort button and hint are hidden, so the panel can't be
        // expanded from its own button there; only the genre filters remain when the region is
        // supported.
        if (channelType == BookshelfTracker.recentValue) {
            findViewById<RelativeLayout>(R.id.shelfFavorSortViewHeader).setPadding(
                    0,
                    n.a(context, 12f).roundToInt(),
                    0,
                    n.a(context, 17f).roundToInt()
            )
            findViewById<TextView>(R.id.shelfFavorSortHint).setGone()
            findViewById<LinearLayout>(R.id.shelfFavorSortBtn).setGone()
            // Without region support the whole sort container is removed on the recent channel.
            if (!viewModel.regionSupported) {
                findViewById<LinearLayout>(R.id.favorSortContainer).setGone()
            } else {
                findViewById<LinearLayout>(R.id.filterTypeContainer).setVisible()
            }
        } else {
            // On the other channel the expand button is always shown, and the hint takes the
            // filters' place when the region is unsupported.
            findViewById<LinearLayout>(R.id.shelfFavorSortBtn).setVisible()

            findViewById<TypefaceTextView>(R.id.timeSticker).setGone()
            if (viewModel.regionSupported) {
                findViewById<LinearLayout>(R.id.filterTypeContainer).setVisible()
                findViewById<TextView>(R.id.shelfFavorSortHint).setGone()
            } else {
                findViewById<LinearLayout>(R.id.filterTypeContainer).setGone()
                findViewById<TextView>(R.id.shelfFavorSortHint).setVisible()
                // Alpha is reset to 1 because the hint is also a target of fade animations.
                findViewById<TextView>(R.id.shelfFavorSortHint).alpha = 1f
            }
        }
        (this@ShelfFavorSortTypeView.getActivity() as? LifecycleOwner)?.let {
            viewModel.selectAll.observe(it, object : Observer<Boolean> {
                override fun onChanged(isAll: Boolean) {
                    // Registered on every channel but acts only on the recent one; when everything
                    // is selected it shows timeSticker with the "today" text.
                    if (channelType != BookshelfTracker.recentValue) {
                        return
                    }
                    if (isAll) {
                        findViewById<TypefaceTextView>(R.id.timeSticker).setVisible()
                        findViewById<TypefaceTextView>(R.id.timeSticker).text = context.getString(R.string.library_today)
                    } else {
                        findViewById<TypefaceTextView>(R.id.timeSticker).setGone()
                    }
                }
            })
        }

        findViewById<TextView>(R.id.shelfFavorSortHint).setSansBoldText(context.getString(R.string.library_sort_text))
        findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).setSansBoldText(context.getString(R.string.library_sort_read_button))
        // Both sort buttons start fully transparent; only the expand animation fades them in, and
        // collapse fades them out again.
        findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).alpha = 0f
        findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).setSansBoldText(context.getString(R.string.library_sort_update_button))
        findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).alpha = 0f
        // setupListeners and setupFilterTypes both read viewModel and channelType, so they must
        // run after the assignments and visibility setup above.
        setupListeners()
        setupFilterTypes()
    }

    private fun setupListeners() {
        // A missing value counts as 1. Going by the tracking labels, 1 is recently read and 2 is
        // recently updated.
        val sortType = viewModel.favorSortType.getValue() ?: 1
        updateSortDescription(sortType)

        // The toggle reads viewModel.refreshing, not isExpanded: expand sets it to true and
        // collapse sets it to false, so the next click reverses the last transition.
        // DebouncedClickListener(300) ignores taps that come within 300 ms of the last one.
        findViewById<LinearLayout>(R.id.shelfFavorSortBtn).setOnClickListener(object : DebouncedClickListener(300){
            override fun onSafeClick(v: View?) {
                if (viewModel.refreshing.getValue() == true) {
                    collapse()
                } else {
                    expand()
                }
            }
        })

        // 最近更新
        findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).setOnClickListener(object : DebouncedClickListener(300){
            override fun onSafeClick(v: View?) {
                val type = viewModel.favorDisplayType.getValue() ?: MediaBookGenre.OTHER.value
                // Tracking runs before the equality check, so tapping the already selected option
                // is still tracked but leaves the panel expanded.
                BookshelfTracker.trackSortLibraryBook("recently_update", type)

                if (viewModel.favorSortType.getValue() == 2) {
                    return
                }
                // The label and colours change and the collapse starts before favorSortType is
                // set, so observers of favorSortType see the new value while the panel is already
                // closing.
                updateSortDescription(2)
                collapse()
                findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).setTextColor(context.resources.getColor(R.color.black_30))
                findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).setTextColor(context.resources.getColor(R.color.color_T1))
                viewModel.favorSortType.setValue(2)
            }
        })

        // 最近阅读
        findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).setOnClickListener(object : DebouncedClickListener(300){
            override fun onSafeClick(v: View?) {
                val type = viewModel.favorDisplayType.getValue() ?: MediaBookGenre.OTHER.value
                BookshelfTracker.trackSortLibraryBook("recently_read", type)

                if (viewModel.favorSortType.getValue() == 1) {
                    return
                }
                updateSortDescription(1)
                collapse()

                findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).setTextColor(context.resources.getColor(R.color.black_30))
                findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).setTextColor(context.resources.getColor(R.color.color_T1))
                viewModel.favorSortType.setValue(1)
            }
        })
    }

    /**
     * 2 selects the update label and highlight. Any other value, including 1 or an unexpected
     * number, falls back to the read option. This method is public so callers can resync the
     * labels with an externally changed sort type.
     */
    fun updateSortDescription(sortType: Int) {
        if (sortType == 2) {
            val desc = context.getString(R.string.library_sort_update_button)
            findViewById<TypefaceTextView>(R.id.shelfFavorSortDesc).text = desc
            findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).setTextColor(context.resources.getColor(R.color.black_30))
            findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).setTextColor(context.resources.getColor(R.color.color_T1))
        } else {
            val desc = context.getString(R.string.library_sort_read_button)
            findViewById<TypefaceTextView>(R.id.shelfFavorSortDesc).text = desc
            findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).setTextColor(context.resources.getColor(R.color.black_30))
            findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).setTextColor(context.resources.getColor(R.color.color_T1))

        }
    }

    fun isExpanded(): Boolean = isExpanded

    /**
     * Blocks re-entry while any transition runs. refreshing is set to true before the animation so
     * the header button's next click collapses.
     */
    private fun expand() {
        if (isTransitioning) return
        isTransitioning = true
        viewModel.refreshing.setValue(true)
        runExpandAnimation()
    }

    private fun runExpandAnimation() {
        // The root stretches to its parent's height so the dimmed background covers that area;
        // collapse restores WRAP_CONTENT only after its animation ends.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<LinearLayout>(R.id.shelfFavorSortTypeContainer).visibility = View.VISIBLE

        val animators = mutableListOf<Animator>()

        // 背景色渐变
        val bgAnimator = ValueAnimator.ofInt(transparentColor, dimColor).apply {
            setEvaluator(ArgbEvaluator())
            duration = 300
            addUpdateListener { animator ->
                setBackgroundColor(animator.animatedValue as Int)
            }
        }
        animators.add(bgAnimator)

        // The hint becomes visible when its animator starts, and the filter row is gone once its
        // animator ends, so the expanded panel shows the hint in place of the genre filters. Each
        // fade waits 100 ms and lasts 200 ms, ending together with the 300 ms height and
        // background animators.
        if (viewModel.regionSupported) {
            val hintAlphaAnimator = findViewById<TextView>(R.id.shelfFavorSortHint).getAlphaAnimation(200L, true, object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<TextView>(R.id.shelfFavorSortHint).setVisible()
                }
            }).apply {
                startDelay = 100L
                duration = 200L
            }
            animators.add(hintAlphaAnimator)

            val fliterAlphaAnimator = findViewById<LinearLayout>(R.id.filterTypeContainer).getAlphaAnimation(200L, false, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<LinearLayout>(R.id.filterTypeContainer).setGone()
                }
            }).apply {
                startDelay = 100L
                duration = 200L
            }
            animators.add(fliterAlphaAnimator)
        }

        // 透明度渐变
        val recentAlphaAnimator = findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).getAlphaAnimation(200L, true).apply {
            startDelay = 100L
            duration = 200L
        }
        animators.add(recentAlphaAnimator)

        val updateAlphaAnimator = findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).getAlphaAnimation(200L, true).apply {
            startDelay = 100L
            duration = 200L

        }
        animators.add(updateAlphaAnimator)

        // 高度增长
        val heightAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight).apply {
            duration = 300
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                findViewById<LinearLayout>(R.id.favorSortContainer).layoutParams.height = animatedValue
                requestLayout()
            }
        }
        animators.add(heightAnimator)

        // 箭头旋转
        val arrowAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.shelfFavorSortIcon), "rotation", 0f, 180f)
        animators.add(arrowAnimator)

        // At the end the transition lock is released and the root's empty click listener is
        // replaced, so tapping the dimmed area collapses the panel.
        val animatorSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isTransitioning = false
                    setOnClickListener(object : DebouncedClickListener(300){
                        override fun onSafeClick(v: View?) {
                            collapse()
                        }

                    })
                }
            })
            // An interpolator set on the AnimatorSet is applied to every child animator, replacing
            // their own.
            interpolator = easeInterpolator
            playTogether(animators)
        }
        animatorSet.start()
        isExpanded = true
    }

    /**
     * The channel decides which LiveData backs the genre filters: recentDisplayType on the recent
     * channel, favorDisplayType elsewhere. A missing value counts as OTHER, which highlights
     * "All".
     */
    private fun setupFilterTypes() {
        findViewById<RhombusTextView>(R.id.filterTypeAll).setTypeface(TypefaceManager.getSemiBoldTypeface())
        findViewById<RhombusTextView>(R.id.filterTypeComic).setTypeface(TypefaceManager.getSemiBoldTypeface())
        findViewById<RhombusTextView>(R.id.filterTypeFiction).setTypeface(TypefaceManager.getSemiBoldTypeface())

        val type = if (channelType == BookshelfTracker.recentValue) {
            viewModel.recentDisplayType.getValue() ?: MediaBookGenre.OTHER.value
        } else {
            viewModel.favorDisplayType.getValue() ?: MediaBookGenre.OTHER.value
        }
        (this@ShelfFavorSortTypeView.getActivity() as? LifecycleOwner)?.let {
            // Observing keeps the highlight in sync when other code changes the display type.
            if (channelType == BookshelfTracker.recentValue) {
                viewModel.recentDisplayType.observe(it, object : Observer<Int> {
                    override fun onChanged(type: Int) {
                        highlightGenre(type)
                    }
                })
            } else {
                viewModel.favorDisplayType.observe(it, object : Observer<Int> {
                    override fun onChanged(type: Int) {
                        highlightGenre(type)
                    }
                })
            }
        }
        // Highlights the current value right away, whether or not an observer was registered.
        highlightGenre(type)
        // Each click highlights at once and then writes the LiveData; the observer then calls
        // highlightGenre again with the same value, which changes nothing.
        findViewById<RhombusTextView>(R.id.filterTypeAll).throttleFirstClick {
            highlightGenre(MediaBookGenre.OTHER.value)
            if (channelType == BookshelfTracker.recentValue) {
                viewModel.recentDisplayType.setValue(MediaBookGenre.OTHER.value)
            } else {
                viewModel.favorDisplayType.setValue(MediaBookGenre.OTHER.value)
            }
        }
        findViewById<RhombusTextView>(R.id.filterTypeComic).throttleFirstClick {
            highlightGenre(MediaBookGenre.COMIC.value)
            if (channelType == BookshelfTracker.recentValue) {
                viewModel.recentDisplayType.setValue(MediaBookGenre.COMIC.value)
            } else {
                viewModel.favorDisplayType.setValue(MediaBookGenre.COMIC.value)
            }
        }
        findViewById<RhombusTextView>(R.id.filterTypeFiction).throttleFirstClick {
            highlightGenre(MediaBookGenre.NOVEL.value)
            if (channelType == BookshelfTracker.recentValue) {
                viewModel.recentDisplayType.setValue(MediaBookGenre.NOVEL.value)
            } else {
                viewModel.favorDisplayType.setValue(MediaBookGenre.NOVEL.value)
            }
        }
    }

    /**
     * NOVEL highlights the fiction chip and COMIC the comic chip; every other value, OTHER
     * included, highlights "All". The selected chip gets black_04 as paint colour and the other
     * two get 0.
     */
    private fun highlightGenre(type: Int) {
        when (type) {
            MediaBookGenre.NOVEL.value -> {
                findViewById<RhombusTextView>(R.id.filterTypeFiction).setPaintColor(getColorCompat(R.color.black_04))
                findViewById<RhombusTextView>(R.id.filterTypeComic).setPaintColor(0)
                findViewById<RhombusTextView>(R.id.filterTypeAll).setPaintColor(0)
            }
            MediaBookGenre.COMIC.value -> {
                findViewById<RhombusTextView>(R.id.filterTypeComic).setPaintColor(getColorCompat(R.color.black_04))
                findViewById<RhombusTextView>(R.id.filterTypeAll).setPaintColor(0)
                findViewById<RhombusTextView>(R.id.filterTypeFiction).setPaintColor(0)
            }
            else -> {
                findViewById<RhombusTextView>(R.id.filterTypeAll).setPaintColor(getColorCompat(R.color.black_04))
                findViewById<RhombusTextView>(R.id.filterTypeComic).setPaintColor(0)
                findViewById<RhombusTextView>(R.id.filterTypeFiction).setPaintColor(0)
            }
        }
    }

    /**
     * If a transition is already running, collapse returns at once and the callback is never
     * invoked. Otherwise it runs after the collapse animation finishes.
     */
    fun collapse(callback: (()->Unit)? = null) {
        if (isTransitioning) return
        isTransitioning = true
        // Clearing refreshing makes the header button's next click expand again.
        viewModel.refreshing.setValue(false)
        runCollapseAnimation(callback)
    }

    /**
     * Mirrors runExpandAnimation with reversed endpoints; the root height stays MATCH_PARENT until
     * the animation ends.
     */
    private fun runCollapseAnimation(callback: (()->Unit)?) {
        val animators = mutableListOf<Animator>()

        // 背景色渐变
        val bgAnimator = ValueAnimator.ofInt(dimColor, transparentColor).apply {
            setEvaluator(ArgbEvaluator())
            duration = 300
            addUpdateListener { animator ->
                setBackgroundColor(animator.animatedValue as Int)
            }
        }
        animators.add(bgAnimator)
        val recentAlphaAnimator = findViewById<RhombusTextView>(R.id.shelfFavorSortRecent).getAlphaAnimation(200L, false).apply {
            startDelay = 100L
            duration = 200L
        }
        animators.add(recentAlphaAnimator)

        val updateAlphaAnimator = findViewById<RhombusTextView>(R.id.shelfFavorSortUpdate).getAlphaAnimation(200L, false).apply {
            startDelay = 100L
            duration = 200L
        }
        animators.add(updateAlphaAnimator)

        // 高度减小
        val heightAnimator = ValueAnimator.ofInt(expandedHeight, collapsedHeight).apply {
            duration = 300
            addUpdateListener { animator ->
                val animatedValue = animator.animatedValue as Int
                findViewById<LinearLayout>(R.id.favorSortContainer).layoutParams.height = animatedValue
                requestLayout()
            }
        }
        animators.add(heightAnimator)

        // 箭头旋转
        val arrowAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.shelfFavorSortIcon), "rotation", 180f, 0f)
        animators.add(arrowAnimator)

        // On collapse the hint is removed when its fade ends, and the filter row is made visible
        // when its fade starts, restoring the layout from before the expand.
        if (viewModel.regionSupported) {
            val hintAlphaAnimator = findViewById<TextView>(R.id.shelfFavorSortHint).getAlphaAnimation(200L, false, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<TextView>(R.id.shelfFavorSortHint).setGone()
                }
            }).apply {
                startDelay = 100L
                duration = 200L
            }
            animators.add(hintAlphaAnimator)

            val fliterAlphaAnimator = findViewById<LinearLayout>(R.id.filterTypeContainer).getAlphaAnimation(200L, true, object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<LinearLayout>(R.id.filterTypeContainer).setVisible()
                }
            }).apply {
                startDelay = 100L
                duration = 200L
            }
            animators.add(fliterAlphaAnimator)
        }

        val animatorSet = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isTransitioning = false
                    // Removes the collapse-on-tap listener that the expand animation installed on
                    // the root.
                    setOnClickListener(null)
                    // The root is reset only after the last frame, so the background stays covered
                    // while it fades.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Runs after the layout reset, so the callback sees the panel collapsed.
                    callback?.invoke()
                }
            })
            interpolator = easeInterpolator
            playTogether(animators)
        }
        animatorSet.start()
        // The flag flips before the animation runs, matching expand.
        isExpanded = false
    }

    /**
     * isStarted also covers the startDelay period, when isRunning is still false.
     */
    fun isAnimationRunning(): Boolean {
        return (showAnimator?.isRunning == true) || showAnimator?.isStarted == true || (hideAnimator?.isRunning == true) || hideAnimator?.isStarted == true
    }

    fun slideIn() {
        // A y of 0 or more means the view is already at or below its resting position, so there is
        // nothing to slide in.
        if (y >= 0) {
            return
        }
        // Starts only when neither slide animator is active. If slide-in is already running,
        // nothing happens. If slide-out is running, slideIn is retried every 50 ms until it ends;
        // Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread.
        if (!isAnimationRunning()) {
            showAnimator = getTransAnim4Show()
            showAnimator?.start()
        } else if (showAnimator?.isRunning != true && showAnimator?.isStarted != true) {
            // 隐藏动画进行中，稍后重试
            Handler().postDelayed({ slideIn() }, 50L)
        }
    }

    fun slideOut() {
        // The lowest position is minus the header height. At or above that offset (for example y
        // of -100 with a 100-pixel header) the view is already hidden.
        if (y <= (getMaxTransY() * (-1))) {
            return
        }
        // Mirrors slideIn: it starts a hide only when idle and retries every 50 ms while a
        // slide-in is running.
        if (!isAnimationRunning()) {
            hideAnimator = getTransAnim4Hide()
            hideAnimator?.start()
        } else if (hideAnimator?.isRunning != true && hideAnimator?.isStarted != true) {
            // 显示动画进行中，稍后重试
            Handler().postDelayed({ slideOut() }, 50L)
        }
    }

    /**
     * Slides from the current y back to 0 in a fixed 200 ms, wherever the view starts.
     */
    fun getTransAnim4Show(): ValueAnimator {
        return getTranslationAnimation(200L, y, 0f, false, interpolator = easeInterpolator)
    }

    /**
     * Returns the header's measured height, which is 0 before layout; with y at 0, slideOut then
     * returns immediately.
     */
    fun getMaxTransY(): Int {
        var maxTransY = 0
        findViewById<RelativeLayout>(R.id.shelfFavorSortViewHeader).apply {
            maxTransY = height
        }
        return maxTransY
    }

    /**
     * The duration scales with the distance left: with a 100-pixel header and y at -40, (-40 +
     * 100) / 100 * 200 gives 120 ms, and from y of 0 it takes the full 200 ms. y is a Float, so
     * the division keeps its fraction.
     */
    fun getTransAnim4Hide(): ValueAnimator {
        val maxTransY = getMaxTransY()
        return getTranslationAnimation(
            ((y + maxTransY) / maxTransY * 200).toLong(),
            y,
            (maxTransY * (-1)).toFloat(),
            false,
            interpolator = easeInterpolator
        )
    }
}
