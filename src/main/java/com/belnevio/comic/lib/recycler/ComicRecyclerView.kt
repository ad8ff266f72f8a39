/*
 * Lays comic pages out in a vertical or horizontal list, chosen by PageTurnMode, and routes taps
 * to listener callbacks by screen zone. When the config is locked and a neighbouring chapter
 * exists, a drag at a chapter boundary does not scroll: it moves the edge page and a chapter side
 * view with damping. On release, that drag either slides on to the next page or springs back.
 * bindComicClient must run first, because every path reads comicClient. Scroll callbacks refresh
 * the side view through updateSideViews, and onTouchEvent moves views during the drag and settles
 * them on ACTION_UP. The inner layout manager clamps scrolls so content stops exactly at the
 * chapter edge, and it reports any unconsumed delta to over-scroll listeners. Across these calls
 * the class shares showChapterView, the direction flags, lastX/lastY and isAnimating.
 */
package com.belnevio.comic.lib.recycler

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.contract.ClickEventListener
import com.belnevio.comic.lib.contract.ComicViewHost
import com.belnevio.comic.lib.contract.LoadingStateListener
import com.belnevio.comic.lib.contract.ReaderStateListener
import com.belnevio.comic.lib.log.ComicLog
import com.belnevio.comic.lib.model.ClickArgs
import com.belnevio.comic.lib.model.PageData
import com.belnevio.comic.lib.model.PageScrollArgs
import com.belnevio.comic.lib.model.PageTurnMode
import com.belnevio.comic.lib.reflect.getScreenWidth
import com.belnevio.comic.lib.reflect.updateMargin
import com.belnevio.comic.lib.reflect.ReflectUtils
import com.belnevio.comic.lib.view.BaseComicView2
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * The adapter must be a BaseComicAdapter, and bindComicClient must be called before any touch or
 * scroll reaches this view.
 */
class ComicRecyclerView(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComicView2(context, attrs, defStyleAttr) {
    /**
     * Accessed before bindComicClient, this throws UninitializedPropertyAccessException from touch
     * handling, scroll clamping and tap handling alike.
     */
    private lateinit var comicClient: ComicClient
    /**
     * Casts on every access, so it throws if no adapter is set or the adapter is of another type.
     */
    val comicAdapter: BaseComicAdapter
        get() = adapter as BaseComicAdapter
    /**
     * Set only by updateSideViews from the visible item's ComicViewHost. While it is null,
     * horizontal drag interception and horizontal scroll clamping are off.
     */
    private var horizontalView: View? = null
    /**
     * The vertical counterpart of horizontalView; while it is null, vertical interception and
     * clamping are off.
     */
    private var verticalView: View? = null
    /**
     * Becomes true on the first intercepted move of a gesture, and later moves of that gesture are
     * then intercepted whatever their direction. It is reset on ACTION_DOWN and when any settle
     * animation ends.
     */
    private var showChapterView: Boolean = false
    /**
     * Pointer position from the previous event, rounded, so that each ACTION_MOVE yields a
     * per-event delta.
     */
    private var lastY: Int = 0
    private var lastX: Int = 0
    /**
     * Fixed at the first intercepted move, so applyTranslation clamps to one side of zero for the
     * whole gesture.
     */
    private var isMovingLeft: Boolean = false
    private var isShowBottom: Boolean = false
    var eventListener: ClickEventListener? = null

    /**
     * Set by both animate methods and cleared when an animator ends. With several views animating,
     * the first to finish clears it.
     */
    private var isAnimating: Boolean = false
    override fun isAnimating() = isAnimating
    /**
     * Attached only in the horizontal modes, by setPageTurnModeInternal.
     */
    private val pagerSnapHelper = PagerSnapHelper()
    /**
     * Iteration runs over a snapshot, so a listener added during dispatchOverScroll does not break
     * the loop.
     */
    private var overScrollListeners: CopyOnWriteArrayList<ReaderStateListener> = CopyOnWriteArrayList()

    /**
     * Calling this twice adds a second scroll listener, so every scroll would be forwarded twice.
     */
    fun bindComicClient(client: ComicClient) {
        comicClient = client
        applyScaleConfig()
        overScrollMode = OVER_SCROLL_NEVER
        itemAnimator = null
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll forwards the deltas and the visible range to the client's handler,
                // then re-picks and repositions the side view.
                client.pageScrollHandler.onPageScroll(
                    PageScrollArgs(
                        client,
                        recyclerView,
                        dx,
                        dy,
                        getFirstIndex(),
                        getLastIndex()
                    )
                )
                ComicLog.debug("onScrolled firstIndex=${getFirstIndex()} lastIndex=${getLastIndex()}")
                updateSideViews()
            }
        })
        setupTapListeners()
    }

    /**
     * On an empty list LinearLayoutManager returns NO_POSITION (-1). pages.getOrNull(-1) is then
     * null, so hasPrevPage and hasNextPage report false.
     */
    private fun getFirstIndex(): Int =
        ((layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0)

    private fun getLastIndex(): Int =
        ((layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0)

    /**
     * Null when the position is -1 or its view is not laid out.
     */
    private fun getFirstItemView(): View? =
        (layoutManager as? LinearLayoutManager)?.findViewByPosition(getFirstIndex())

    private fun getLastItemView(): View? =
        (layoutManager as? LinearLayoutManager)?.findViewByPosition(getLastIndex())

    /**
     * Null unless the item view implements ComicViewHost.
     */
    private fun getFirstMainView(): View? =
        (getFirstItemView() as? ComicViewHost)?.getMainView()

    private fun getLastMainView(): View? =
        (getLastItemView() as? ComicViewHost)?.getMainView()

    /**
     * The full drag range is the side view's measured width in horizontal mode and its measured
     * height otherwise; with no side view it is 0.
     */
    private fun getMaxDistance(): Float {
        val view = if (comicClient.comicConfig.isHorizontal) horizontalView else verticalView
        return view?.let { if (comicClient.comicConfig.isHorizontal) it.measuredWidth else it.measuredHeight }?.toFloat()
            ?: 0f
    }

    /**
     * A drag counts as complete at 50 short of the full range. For example, a 240 range gives 190;
     * a range of 30 gives 0, so any non-zero drag triggers.
     */
    private fun getTriggerDistance(): Float = (getMaxDistance() - 50).coerceAtLeast(0f)

    /**
     * Uses the view's position in its parent, so it compares against item coordinates only when
     * this view sits at the parent's origin.
     */
    private fun bottomEdge(): Float = y + height

    /**
     * Item y plus the main view's offset inside the item; a missing view contributes 0.
     */
    private fun getFirstMainViewTop(): Float =
        (getFirstItemView()?.y ?: 0f) + (getFirstMainView()?.y ?: 0f)

    /**
     * Same sum as the top, plus the main view's height, giving its lower edge in this view's
     * coordinates.
     */
    private fun getLastMainViewBottom(): Float =
        (getLastItemView()?.y ?: 0f) + (getLastMainView()?.y ?: 0f) + (getLastMainView()?.height ?: 0)

    /**
     * Floor for the drag damping ratio, so a drag never stalls completely near the end of its
     * range.
     */
    private fun getMinFactor(): Float = comicClient.comicConfig.minDragRatio

    /**
     * Copies the four scale limits from the client config into the base-class fields, once per
     * bind.
     */
    private fun applyScaleConfig() {
        val scaleConfig = comicClient.comicConfig.scaleRestriction
        maxScaleRate = scaleConfig.maxRate
        minScaleRate = scaleConfig.minRate
        maxScaleTouchRate = scaleConfig.maxTouchRate
        minScaleTouchRate = scaleConfig.minTouchRate
    }

    private fun setupTapListeners() {
        setTapListener {
            val clickArgs = ClickArgs(this, it)
            val pageTurnMode = comicClient.comicConfig.config
            when (pageTurnMode) {
                PageTurnMode.TURN_UP_DOWN, PageTurnMode.NOT_SET -> {
                    // Vertical zones are quarters of the height: top quarter onTap, middle half
                    // onDoubleTap, bottom quarter onLongPress. For example, at a height of 800,
                    // y=150 taps, y=500 double-taps and y=700 long-presses.
                    val height = measuredHeight / 4f
                    when {
                        it.y < height -> eventListener?.onTap(clickArgs)
                        it.y < 3 * height -> eventListener?.onDoubleTap(clickArgs)
                        else -> eventListener?.onLongPress(clickArgs)
                    }
                }

                PageTurnMode.TURN_LEFT, PageTurnMode.TURN_RIGHT -> {
                    // Horizontal zones are thirds of the width, with the middle third always
                    // onDoubleTap. TURN_LEFT sends the left third to onTap and the right third to
                    // onLongPress, and TURN_RIGHT swaps the two.
                    val width = measuredWidth / 3f
                    when {
                        it.x < width -> if (pageTurnMode == PageTurnMode.TURN_LEFT) {
                            eventListener?.onTap(clickArgs)
                        } else {
                            eventListener?.onLongPress(clickArgs)
                        }

                        it.x < 2 * width -> eventListener?.onDoubleTap(clickArgs)
                        else -> if (pageTurnMode == PageTurnMode.TURN_LEFT) {
                            eventListener?.onLongPress(clickArgs)
                        } else {
                            eventListener?.onTap(clickArgs)
                        }
                    }
                }

                else -> {}
            }
        }
        // Long taps go to the client's uiEventListener, not to eventListener.
        setLongTapListener {
            comicClient.uiEventListener.interceptLongPress(ClickArgs(this, it))
        }
    }

    /**
     * Interception applies only when the view is unscaled, the config is locked and a chapter
     * exists on at least one side; otherwise the default RecyclerView handling runs.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (isScaled()) return super.onTouchEvent(e)
        if (!comicClient.comicConfig.isLocked || (!hasNextPage() && !hasPrevPage()))
            return super.onTouchEvent(e)
        val isHorizontal = comicClient.comicConfig.isHorizontal

        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Adding 0.5 before toInt rounds non-negative coordinates to the nearest pixel.
                lastX = (e.getX(0) + 0.5f).toInt()
                lastY = (e.getY(0) + 0.5f).toInt()
                // A new gesture starts un-intercepted until a move meets one of the boundary
                // conditions.
                showChapterView = false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = (e.getX(0) + 0.5f).toInt()
                val y = (e.getY(0) + 0.5f).toInt()
                val scrollByX = x - lastX
                val scrollByY = y - lastY
                lastX = x
                lastY = y
                ComicLog.debug("dx=$scrollByX dy=$scrollByY showNext=${hasNextPage()} showPre=${hasPrevPage()}")
                when {
                    // Horizontal interception needs exactly one visible item and a side view. The
                    // drag direction must lead toward an existing chapter: leftward means next in
                    // TURN_LEFT and previous in TURN_RIGHT. Any other move falls through to super.
                    isHorizontal && getFirstIndex() == getLastIndex() && horizontalView != null -> {
                        if (showChapterView ||
                            (scrollByX < 0 && comicClient.comicConfig.isTurnLeft && hasNextPage()) ||
                            (scrollByX > 0 && comicClient.comicConfig.isTurnRight && hasNextPage()) ||
                            (scrollByX < 0 && comicClient.comicConfig.isTurnRight && hasPrevPage()) ||
                            (scrollByX > 0 && comicClient.comicConfig.isTurnLeft && hasPrevPage())
                        ) {
                            ComicLog.debug("intercepter move x")
                            if (!showChapterView) {
                                showChapterView = true
                                isMovingLeft = scrollByX < 0
                            }
                            // Damping shrinks as the side view travels. For example, with a range
                            // of 200 and translationX -100, the ratio is 0.5, so a -20 move
                            // becomes -10.
                            val ratio = (1f - abs(horizontalView?.translationX ?: 0f) / getMaxDistance()).coerceAtLeast(getMinFactor())
                            val deltaX = (ratio * scrollByX).toInt()
                            // The last main view and the side view get the same delta, so they
                            // stay side by side.
                            applyTranslation(getLastMainView(), deltaX, true)
                            applyTranslation(horizontalView, deltaX, true)
                            updateChapterView(horizontalView, true)
                            return true
                        }
                    }
                    // Vertical interception starts on an upward drag once the last page's bottom
                    // has reached the bottom edge, or on a downward drag once the first page's top
                    // is at or below this view's y.
                    !isHorizontal && verticalView != null && (showChapterView ||
                                (scrollByY < 0 && hasNextPage() && getLastMainViewBottom() <= bottomEdge()) ||
                                (scrollByY > 0 && hasPrevPage() && getFirstMainViewTop() >= this.y))
                    -> {
                        ComicLog.debug("intercepter move y")
                        if (!showChapterView) {
                            showChapterView = true
                            isShowBottom = scrollByY < 0
                            ComicLog.debug("isShowChapterView = $showChapterView isShowBottom = $isShowBottom")
                        }
                        // The ratio follows the last item's offset, since every visible item is
                        // moved by the same amount.
                        val ratio = (1f - abs(getLastItemView()?.translationY ?: 0f) / getMaxDistance()).coerceAtLeast(getMinFactor())
                        val deltaY = (ratio * scrollByY).toInt()
                        // All visible items move together, keeping the gaps between pages intact.
                        for (i in getFirstIndex()..getLastIndex()) {
                            applyTranslation(layoutManager?.findViewByPosition(i), deltaY, false)
                        }
                        updateChapterView(verticalView, false)
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // Only a gesture that was intercepted is settled here; in that case the event is
                // consumed and super never sees the UP.
                if (showChapterView) {
                    if (comicClient.comicConfig.isHorizontal) {
                        val translationX = getLastMainView()?.translationX ?: 0f
                        // No travel means nothing to settle; showChapterView then stays true until
                        // the next ACTION_DOWN.
                        if (translationX == 0f) return true
                        ComicLog.debug("up translationX = $translationX")
                        // Past the trigger, the list scrolls a full width against the drag sign: a
                        // positive translation (dragged right) scrolls by -width. Meanwhile both
                        // views animate on out and then snap back to 0.
                        if (abs(translationX) >= getTriggerDistance()) {
                            val duration = computeFlingDuration(translationX.toInt(), 0)
                            smoothScrollBy(if (translationX > 0) -width else width, 0)
                            animateTranslation(getLastMainView(), translationX, duration, true, true)
                            animateTranslation(horizontalView, translationX, duration, true, false)
                        } else {
                            // Short of the trigger, both views spring back to 0, and the flags
                            // clear when the animation ends.
                            animateTranslationBack(getLastMainView(), translationX, true)
                            animateTranslationBack(horizontalView, translationX, true)
                        }
                    } else {
                        val translationY = when {
                            // With a previous chapter the first item's offset is used, otherwise
                            // the last item's; all visible items carry the same offset.
                            hasPrevPage() -> getFirstItemView()?.translationY ?: 0f
                            else -> getLastItemView()?.translationY ?: 0f
                        }
                        if (translationY == 0f) return true
                        ComicLog.debug("up translationY = $translationY")
                        if (abs(translationY) >= getTriggerDistance()) {
                            val duration = computeFlingDuration(0, translationY.toInt())
                            // The same rule as horizontal: a positive translationY (dragged down)
                            // scrolls up by a full height.
                            smoothScrollBy(0, if (translationY > 0) -height else height)

                            for (i in getFirstIndex()..getLastIndex()) {
                                animateTranslation(
                                    layoutManager?.findViewByPosition(i),
                                    translationY,
                                    duration,
                                    false,
                                    true
                                )
                            }
                        } else {
                            for (i in getFirstIndex()..getLastIndex()) {
                                animateTranslationBack(layoutManager?.findViewByPosition(i), translationY, false)
                            }
                        }
                    }
                    return true
                }
            }
        }
        return super.onTouchEvent(e)
    }

    private fun updateSideViews() {
        val isHorizontal = comicClient.comicConfig.isHorizontal
        // While two pages are partly visible in horizontal mode, the current side views stay as
        // they are.
        if (isHorizontal && (getFirstIndex() != getLastIndex())) {
            return
        }
        // Both side views are hidden before re-checking, so a stale view never stays visible after
        // the lock or the neighbour state changes.
        horizontalView?.visibility = GONE
        verticalView?.visibility = GONE
        if (!comicClient.comicConfig.isLocked || (!hasPrevPage() && !hasNextPage())) return
        // Horizontal mode uses the last visible item. Vertical mode uses the first when a previous
        // chapter exists, otherwise the last.
        val index = if (isHorizontal) getLastIndex() else if (hasPrevPage()) getFirstIndex() else getLastIndex()
        val itemView = (layoutManager as LinearLayoutManager).findViewByPosition(index)
        // The result may be null, and that null then replaces the stored view, which turns
        // interception off.
        val chapterView = (itemView as? ComicViewHost)?.getView(isHorizontal)
        if (isHorizontal) {
            horizontalView = chapterView
        } else {
            verticalView = chapterView
        }
        // The view is positioned before it is made visible, and it is told whether the previous
        // chapter exists.
        chapterView?.let { view ->
            applyOffsetForDirection(isHorizontal)
            view.visibility = VISIBLE
            (view as? LoadingStateListener)?.onLoadingChanged(hasPrevPage())
        }
    }

    private fun applyOffsetForDirection(isHorizontal: Boolean) {
        // In horizontal mode, when no chapter lies in the direction shown first, the margin is the
        // negative header height; otherwise it is the full screen width.
        if (isHorizontal) {
            horizontalView?.let { offsetView ->
                if ((!comicClient.comicConfig.isTurnLeft || !hasNextPage()) &&
                    (!comicClient.comicConfig.isTurnRight || !hasPrevPage())) {
                    offsetView.updateMargin(-comicClient.changeChapterHandler.getHeaderHeight(true))
                } else offsetView.updateMargin(getScreenWidth(offsetView.context))
            }
        } else {
            verticalView?.let { offsetView ->
                if (hasPrevPage()) {
                    clipParentChildren(verticalView)
                    offsetView.updateMargin(null, -comicClient.changeChapterHandler.getFooterHeight(false))
                } else offsetView.updateMargin(null, (getLastMainView()?.height ?: 0))
            }
        }
    }

    /**
     * Turning off clipChildren on the parent and the grandparent lets the side view draw outside
     * its parent's bounds while translated.
     */
    private fun clipParentChildren(view: View?) {
        view?.let {
            (it.parent as? ViewGroup)?.apply {
                clipChildren = false
                (parent as? ViewGroup)?.clipChildren = false
            }
        }
    }

    /**
     * Adds the delta and clamps it to one side of zero over the full range. For example, with a
     * range of 200 while moving left, -190 plus -30 clamps to -200.
     */
    private fun applyTranslation(v: View?, dealt: Int, isHorizontal: Boolean) {
        v?.run {
            if (isHorizontal) {
                translationX =
                    if (isMovingLeft) (translationX + dealt).coerceIn(-getMaxDistance(), 0f)
                    else (translationX + dealt).coerceIn(0f, getMaxDistance())
            } else {
                translationY =
                    if (isShowBottom) {
                        ComicLog.debug("isShowBottom=$isShowBottom maxDistance=${getMaxDistance()}")
                        (translationY + dealt).coerceIn(-getMaxDistance(), 0f)
                    } else {
                        (translationY + dealt).coerceIn(0f, getMaxDistance())
                    }
            }
            ComicLog.debug("dealt=$dealt isHorizontal=$isHorizontal translationX=$translationX translationY=$translationY")
        }
    }

    /**
     * Once the translation reaches the trigger distance, the side view gets onEmptyChanged; below
     * it, onErrorChanged. Both receive hasPrevPage().
     */
    private fun updateChapterView(v: View?, isHorizontal: Boolean) {
        if (v is LoadingStateListener) {
            val translation =
                if (isHorizontal) v.translationX else getLastItemView()?.translationY ?: 0f
            if (abs(translation) >= getTriggerDistance()) {
                v.onEmptyChanged(hasPrevPage())
            } else {
                v.onErrorChanged(hasPrevPage())
            }
        }
    }

    /**
     * Animates from the current offset to 0 over the default duration, writing frames through
     * TranslationUpdateListener. Its end handler clears the gesture flags.
     */
    private fun animateTranslationBack(v: View?, transition: Float, isHorizontal: Boolean) {
        v?.let {
            isAnimating = true
            ValueAnimator.ofFloat(transition, 0f).apply {
                addUpdateListener(TranslationUpdateListener(isHorizontal, it))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimating = false
                        showChapterView = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }

    /**
     * Animates from the current offset out to a full width or height, keeping the offset's sign.
     * When the animation ends, the offset snaps to 0, after smoothScrollBy has already moved the
     * content by that amount.
     */
    private fun animateTranslation(
        v: View?,
        transition: Float,
        duration: Int,
        isHorizontal: Boolean,
        isFast: Boolean
    ) {
        v?.let {
            isAnimating = true
            val w = if (isHorizontal) width else height
            ObjectAnimator.ofFloat(
                v,
                if (isHorizontal) "translationX" else "translationY",
                transition,
                if (transition < 0) -w.toFloat() else w.toFloat()
            ).apply {
                this.duration = duration.toLong()
                // isFast uses AccelerateInterpolator's default factor of 1; otherwise factor 2
                // gives a sharper acceleration.
                interpolator = if (isFast) AccelerateInterpolator() else AccelerateInterpolator(2f)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        if (isHorizontal) {
                            it.translationX = 0f
                        } else {
                            it.translationY = 0f
                        }
                        isAnimating = false
                        showChapterView = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }

    /**
     * Page replacement is delegated entirely to the adapter.
     */
    fun setData(dataList: List<PageData>) {
        comicAdapter.replacePages(dataList)
    }

    /**
     * Clamps scrolling so the content stops exactly at a chapter boundary, leaving the remaining
     * movement to onTouchEvent's drag handling.
     */
    inner class ComicLinearLayoutManager(
        context: Context, orientation: Int, reverse: Boolean
    ) : LinearLayoutManager(context, orientation, reverse) {

        override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
            // These are the same gates as onTouchEvent's interception; when any of them fails,
            // scrolling is unrestricted.
            if (isScaled() || !comicClient.comicConfig.isLocked || comicClient.comicConfig.isHorizontal || verticalView == null ||
                (!hasNextPage() && !hasPrevPage())
            ) {
                return super.scrollVerticallyBy(dy, recycler, state).also { dispatchOverScroll(it, dy) }
            }
            if (dy > 0) {
                val currentLast = comicAdapter.pages.getOrNull(getLastIndex())
                val nextPair = comicAdapter.pages.getOrNull(getLastIndex() + 1)
                // A boundary is a chapter change between the last visible page and the next one.
                // No next page also counts, since null differs from any chapterId.
                if (currentLast?.chapterId != nextPair?.chapterId) {
                    val remainSpaceY = (getLastMainViewBottom() - bottomEdge()).toInt()
                    ComicLog.debug("view remainSpaceY=${remainSpaceY}")
                    // The scroll is clamped only while the page bottom has not yet passed the
                    // edge. For example, with 120 of space left and dy=300, the view scrolls 120
                    // and 180 is reported unconsumed.
                    if (remainSpaceY >= 0) {
                        val newDy = dy.coerceIn(0, remainSpaceY)
                        ComicLog.debug("newDy=$newDy")
                        return super.scrollVerticallyBy(newDy, recycler, state).also { dispatchOverScroll(it, newDy) }
                    }
                }
            } else {
                val currentFirst = comicAdapter.pages.getOrNull(getFirstIndex())
                val prePair = comicAdapter.pages.getOrNull(getFirstIndex() - 1)
                if (currentFirst?.chapterId != prePair?.chapterId) {
                    // Space above the first page, measured from this view's top; it is zero or
                    // negative once the page top has scrolled to or past it.
                    val remainSpaceY = (getFirstMainViewTop() - this@ComicRecyclerView.top).toInt()
                    ComicLog.debug("view remainSpaceY=${remainSpaceY}")
                    if (remainSpaceY <= 0) {
                        // For example, with remainSpaceY=-80 and dy=-200, the view scrolls -80 and
                        // dispatchOverScroll reports -120.
                        val newDy = dy.coerceIn(remainSpaceY, 0)
                        ComicLog.debug("newDy=$newDy")
                        return super.scrollVerticallyBy(newDy, recycler, state).also { dispatchOverScroll(it, newDy) }
                    }
                }
            }
            return super.scrollVerticallyBy(dy, recycler, state).also { dispatchOverScroll(it, dy) }
        }

        override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
            if (isScaled() || !comicClient.comicConfig.isLocked || !comicClient.comicConfig.isHorizontal || horizontalView == null ||
                (!hasNextPage() && !hasPrevPage())
            ) {
                return super.scrollHorizontallyBy(dx, recycler, state).also { dispatchOverScroll(it, dx, isHorizontal = true) }
            }
            if (dx < 0) {
                // In TURN_LEFT the earlier page lies at the first index, and in reversed
                // TURN_RIGHT at the last; the neighbour is the adjacent position.
                val position =
                    if (comicClient.comicConfig.isTurnLeft) getFirstIndex() else getLastIndex()
                val nextPosition =
                    if (comicClient.comicConfig.isTurnLeft) position - 1 else position + 1
                val v =
                    if (comicClient.comicConfig.isTurnLeft) getLastMainView() else getFirstMainView()
                val page = comicAdapter.pages.getOrNull(position)
                val nextPage = comicAdapter.pages.getOrNull(nextPosition)
                // The shared windowLocation is filled before the chapter check; if v is null, the
                // values from an earlier call remain.
                v?.getLocationInWindow(windowLocation)
                if (page?.chapterId != nextPage?.chapterId) {
                    // A window x of exactly 0 leaves no room. Otherwise the room is taken relative
                    // to this view's left.
                    val remainSpace = if (windowLocation[0] == 0) {
                        windowLocation[0]
                    } else windowLocation[0] - left
                    ComicLog.debug("view.translationX=${v?.translationX} remainSpace=${remainSpace}")
                    if (remainSpace <= 0) {
                        // For example, with remainSpace=-60 and dx=-100, the view scrolls -60.
                        val newDx = dx.coerceIn(remainSpace, 0)
                        ComicLog.debug("newDx=$newDx")
                        return super.scrollHorizontallyBy(newDx, recycler, state).also { dispatchOverScroll(it, newDx, isHorizontal = true) }
                    }
                }
            } else {
                val position = if (comicClient.comicConfig.isTurnLeft) getLastIndex() else getFirstIndex()
                val positionValue =
                    if (comicClient.comicConfig.isTurnLeft) position + 1 else position - 1
                val v =
                    if (comicClient.comicConfig.isTurnLeft) getLastMainView() else getFirstMainView()
                val page = comicAdapter.pages.getOrNull(position)
                val nextPage = comicAdapter.pages.getOrNull(positionValue)
                if (page?.chapterId != nextPage?.chapterId) {
                    v?.getLocationInWindow(windowLocation)
                    // For a rightward scroll, the room is the main view's x in the window, so the
                    // page stops when its left edge reaches the window's left.
                    val remainSpace = windowLocation[0]
                    ComicLog.debug("view.translationX=${v?.translationX} remainSpace=${remainSpace}")
                    if (remainSpace >= 0) {
                        // For example, at a window x of 90 and dx=150, the view scrolls 90 and 60
                        // goes to onHorizontalOverScroll.
                        val newDx = dx.coerceIn(0, remainSpace)
                        ComicLog.debug("newDx=$newDx")
                        return super.scrollHorizontallyBy(newDx, recycler, state).also { dispatchOverScroll(it, newDx, isHorizontal = true) }
                    }
                }
            }
            return super.scrollHorizontallyBy(dx, recycler, state).also { dispatchOverScroll(it, dx, isHorizontal = true) }
        }

        // Reports the part of the requested scroll that the layout did not consume.
        private fun dispatchOverScroll(result: Int, delta: Int, isHorizontal: Boolean = false) {
            if (overScrollListeners.isEmpty()) return
            // For example, delta 300 with result 120 gives 180 unconsumed; with no remainder, each
            // listener gets onScrollConsumed instead.
            val unconsumed = delta - result
            overScrollListeners.forEach {
                if (unconsumed != 0) {
                    if (isHorizontal) {
                        it.onHorizontalOverScroll(unconsumed)
                    } else {
                        it.onVerticalOverScroll(unconsumed)
                    }
                } else {
                    it.onScrollConsumed(isHorizontal)
                }
            }
        }

        /**
         * LinearLayoutManager lays out 300 extra pixels beyond the visible area, so nearby pages
         * exist before they scroll in.
         */
        override fun getExtraLayoutSpace(state: RecyclerView.State): Int = 300
    }

    /**
     * Reused buffer for getLocationInWindow, shared by both horizontal scroll branches.
     */
    private var windowLocation = IntArray(2)

    /**
     * The first visible position is captured before the layout manager is replaced, then restored.
     * A position of 0 or -1 needs no scroll, since the new manager starts at the top.
     */
    fun setPageTurnMode(pageTurnMode: PageTurnMode) {
        val position = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        setPageTurnModeInternal(pageTurnMode)
        if (position > 0) {
            scrollToPosition(position)
        }
    }

    private fun setPageTurnModeInternal(pageTurnMode: PageTurnMode) {
        layoutManager = createLayoutManager(pageTurnMode)
        // Every mode except TURN_UP_DOWN and NOT_SET gives this view to pagerSnapHelper; those two
        // give it null.
        if (pageTurnMode != PageTurnMode.TURN_UP_DOWN && pageTurnMode != PageTurnMode.NOT_SET) {
            pagerSnapHelper.attachToRecyclerView(this)
        } else {
            pagerSnapHelper.attachToRecyclerView(null)
        }
    }

    /**
     * TURN_RIGHT reverses the horizontal layout, so page 0 sits at the right and the next page
     * lies to the left.
     */
    private fun createLayoutManager(pageTurnMode: PageTurnMode): RecyclerView.LayoutManager {
        return when (pageTurnMode) {
            PageTurnMode.TURN_LEFT -> ComicLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            PageTurnMode.TURN_RIGHT -> ComicLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
            PageTurnMode.NOT_SET, PageTurnMode.TURN_UP_DOWN ->
                ComicLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * True only when the first visible page exists, its previous chapter is not loading, and the
     * provider reports a previous chapter.
     */
    private fun hasPrevPage(): Boolean =
        comicClient.bookProvider.run {
            val page = comicAdapter.pages.getOrNull(getFirstIndex())
            page != null && !isPrevChapterLoading(page) && hasPrevChapter(page)
        }

    /**
     * Mirrors hasPrevPage for the last visible page and the next chapter.
     */
    private fun hasNextPage(): Boolean =
        comicClient.bookProvider.run {
            val page = comicAdapter.pages.getOrNull(getLastIndex())
            page != null && !isNextChapterLoading(page) && hasNextChapter(page)
        }

    /**
     * Duplicates are ignored, so each listener is notified at most once per scroll.
     */
    fun addOverScrollListener(overScrollListener: ReaderStateListener) {
        if (!overScrollListeners.contains(overScrollListener)) {
            overScrollListeners.add(overScrollListener)
        }
    }

    // Asks RecyclerView's internal ViewFlinger how long a scroll by (dx, dy) would take.
    private fun computeFlingDuration(dx: Int, dy: Int): Int {
        val viewFlinger = ReflectUtils.getFieldValue(
            RecyclerView::class.java,
            "mViewFlinger",
            this@ComicRecyclerView,
            2
        )
        // Anything other than an Int becomes 0, and that 0 is then the animation duration, making
        // the slide-out jump straight to its end.
        val result = ReflectUtils.invokeMethodByName(
            "androidx.recyclerview.widget.RecyclerView\$ViewFlinger",
            "computeScrollDuration",
            arrayOf(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
            viewFlinger,
            arrayOf(dx, dy, 0, 0),
            2
        ) as? Int ?: 0


        return result
    }
}
