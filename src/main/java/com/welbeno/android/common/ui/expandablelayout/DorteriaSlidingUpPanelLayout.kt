package com.welbeno.android.common.ui.expandablelayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A layout with two children: the main content (first child) and a panel (second child) that
 * slides up over it from the bottom. Collapsed, the panel shows its top [panelHeight] pixels;
 * expanded, it covers the layout; hidden, it is below the bottom edge. The panel is dragged by
 * touch; while it is expanded, a drag down first scrolls the scrollable view back to its top.
 */
class DorteriaSlidingUpPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    enum class PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /**
     * Receives the panel's slide offset (0 collapsed, 1 expanded) and its state changes.
     */
    interface PanelSlideListener {
        fun onPanelSlide(panel: View?, slideOffset: Float)
        fun onPanelStateChanged(panel: View?, previousState: PanelState?, newState: PanelState?)
    }

    /**
     * A listener whose methods do nothing; subclasses override what they need.
     */
    open class SimplePanelSlideListener : PanelSlideListener {
        override fun onPanelSlide(panel: View?, slideOffset: Float) {
        }

        override fun onPanelStateChanged(panel: View?, previousState: PanelState?, newState: PanelState?) {
        }
    }

    private var panelHeight = 0
    private var coveredFadeColor = 0
    private var scrollableView: View? = null
    private var scrollableViewHelper = ScrollableViewHelper()
    private val listeners = CopyOnWriteArrayList<PanelSlideListener>()
    private val fadePaint = Paint()
    private var panelState = PanelState.COLLAPSED
    private var slideOffset = 0f
    private var firstLayout = true
    private var lastTouchY = 0f

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 0.5f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child == panelView

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_IDLE) {
                val top = panelView?.top ?: return
                slideOffset = offsetForTop(top)
                when {
                    top >= height -> setStateInternal(PanelState.HIDDEN)
                    slideOffset >= 1f -> setStateInternal(PanelState.EXPANDED)
                    else -> setStateInternal(PanelState.COLLAPSED)
                }
            }
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            setStateInternal(PanelState.DRAGGING)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            slideOffset = offsetForTop(top)
            dispatchSlide()
            invalidate()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Upward flings or more than half way up expand; a drag far below the collapsed
            // position hides the panel; anything else collapses it.
            val target = when {
                yvel < 0 || slideOffset > 0.5f -> topForOffset(1f)
                releasedChild.top > topForOffset(0f) + panelHeight / 2 -> height
                else -> topForOffset(0f)
            }
            dragHelper.settleCapturedViewAt(releasedChild.left, target)
            invalidate()
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
            top.coerceIn(topForOffset(1f), height)

        override fun getViewVerticalDragRange(child: View): Int = height
    })

    private val panelView: View?
        get() = if (childCount > 1) getChildAt(1) else null

    private val mainView: View?
        get() = if (childCount > 0) getChildAt(0) else null

    init {
        setWillNotDraw(false)
    }

    fun setPanelHeight(height: Int) {
        panelHeight = height
        requestLayout()
    }

    fun setCoveredFadeColor(color: Int) {
        coveredFadeColor = color
        invalidate()
    }

    fun setScrollableView(view: View?) {
        scrollableView = view
    }

    fun setScrollableViewHelper(helper: ScrollableViewHelper) {
        scrollableViewHelper = helper
    }

    fun addPanelSlideListener(listener: PanelSlideListener) {
        listeners.add(listener)
    }

    fun removePanelSlideListener(listener: PanelSlideListener) {
        listeners.remove(listener)
    }

    fun getPanelState(): PanelState = panelState

    /**
     * Moves the panel to the given state at once (DRAGGING is not a target).
     */
    fun setPanelState(state: PanelState) {
        if (state == PanelState.DRAGGING || state == panelState) return
        slideOffset = when (state) {
            PanelState.EXPANDED -> 1f
            PanelState.HIDDEN -> offsetForTop(height)
            else -> 0f
        }
        setStateInternal(state)
        requestLayout()
    }

    /**
     * The panel's top edge in this layout's coordinates.
     */
    fun getCurrentPanelTopPosition(): Int = topForOffset(slideOffset)

    private fun topForOffset(offset: Float): Int {
        // Offset 0 shows panelHeight pixels at the bottom, offset 1 puts the panel top at 0.
        val collapsedTop = height - panelHeight
        return (collapsedTop - offset * collapsedTop).toInt()
    }

    private fun offsetForTop(top: Int): Float {
        val collapsedTop = height - panelHeight
        if (collapsedTop <= 0) return 1f
        return (collapsedTop - top).toFloat() / collapsedTop
    }

    private fun setStateInternal(state: PanelState) {
        if (panelState == state) return
        val previous = panelState
        panelState = state
        listeners.forEach { it.onPanelStateChanged(panelView, previous, state) }
    }

    private fun dispatchSlide() {
        listeners.forEach { it.onPanelSlide(panelView, slideOffset) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        val childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (firstLayout) {
            slideOffset = when (panelState) {
                PanelState.EXPANDED -> 1f
                PanelState.HIDDEN -> offsetForTop(b - t)
                else -> 0f
            }
            firstLayout = false
        }
        mainView?.layout(0, 0, r - l, b - t)
        panelView?.let { panel ->
            val top = if (panelState == PanelState.HIDDEN) b - t else topForOffset(slideOffset)
            panel.layout(0, top, r - l, top + panel.measuredHeight)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        firstLayout = true
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val result = super.drawChild(canvas, child, drawingTime)
        // The main content is dimmed by the fade color as the panel rises over it.
        if (child == mainView && coveredFadeColor != 0 && slideOffset > 0f) {
            val baseAlpha = (coveredFadeColor ushr 24) and 0xff
            val alpha = (baseAlpha * slideOffset.coerceIn(0f, 1f)).toInt()
            fadePaint.color = (alpha shl 24) or (coveredFadeColor and 0xffffff)
            canvas.drawRect(0f, 0f, width.toFloat(), getCurrentPanelTopPosition().toFloat(), fadePaint)
        }
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val panel = panelView ?: return false
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.y
        }
        if (ev.actionMasked == MotionEvent.ACTION_MOVE && panelState == PanelState.EXPANDED) {
            // While expanded, a downward drag belongs to the scrollable view until it is back at
            // its top.
            val draggingDown = ev.y > lastTouchY
            if (draggingDown && scrollableViewHelper.getScrollableViewScrollPosition(scrollableView, true) > 0) {
                return false
            }
            if (!draggingDown) {
                return false
            }
        }
        val inPanel = ev.y >= panel.top
        return inPanel && dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val panel = panelView ?: return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN && event.y < panel.top) {
            return false
        }
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }
}
