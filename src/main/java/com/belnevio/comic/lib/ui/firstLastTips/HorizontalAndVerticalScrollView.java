/*
 * onInterceptTouchEvent decides whether to take a gesture away from the children, and once it
 * does, onTouchEvent moves the content: each move goes through View.overScrollBy, which hands the
 * clamped offset to onOverScrolled and so to scrollTo. On release the OverScroller starts a
 * spring-back, and computeScroll steps it once per animation frame until it finishes. Both touch
 * methods share lastX/lastY, the dragging flag and the scroller, and a new touch stops a running
 * spring-back.
 */
package com.belnevio.comic.lib.ui.firstLastTips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Scroll container that drags its content along one orientation (LinearLayout.HORIZONTAL or
 * VERTICAL). Dragging goes through overScrollBy, damped by the friction factors; subclasses decide
 * through canOverScrollX/Y when a drag may start. On release the content springs back into range.
 */
public class HorizontalAndVerticalScrollView extends FrameLayout {

    /**
     * Only this axis follows the finger; touches never scroll the other one.
     */
    private int orientation = LinearLayout.VERTICAL;
    private boolean springBack = true;
    private boolean measureChildExactly = false;

    /**
     * Used only for the spring-back animation, which computeScroll advances.
     */
    private final OverScroller scroller;
    /**
     * Scaled to the screen density; a move must exceed it before a drag is intercepted.
     */
    private final int touchSlop;
    /**
     * Position of the previous handled event, in this view's coordinates; every delta is measured
     * from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Returned from onInterceptTouchEvent; once true, the rest of the gesture goes to onTouchEvent
     * instead of the child.
     */
    private boolean dragging = false;

    public HorizontalAndVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Resetting the offset keeps the content from staying shifted along the axis that no
        // longer scrolls.
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * springBack: return into range on release. A release never flings here, so flingEnabled (false
     * at the only caller) has no effect.
     */
    public void setScrollOptions(boolean springBack, boolean flingEnabled) {
        this.springBack = springBack;
    }

    /**
     * With true, every child is measured to exactly this view's size.
     */
    public void setMeasureChildExactly(boolean measureChildExactly) {
        this.measureChildExactly = measureChildExactly;
        requestLayout();
    }

    /**
     * Scales each move delta, e.g. 0.5 turns a 20px finger move into 10px of scroll.
     */
    protected float getFrictionFactorX() {
        return 1f;
    }

    protected float getFrictionFactorY() {
        return 1f;
    }

    /**
     * With the default false no drag starts and the content never moves, unless a subclass returns
     * true for the delta.
     */
    protected boolean canOverScrollX(int dx) {
        return false;
    }

    protected boolean canOverScrollY(int dy) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measureChildExactly) {
            return;
        }
        // Children get the inner size; Math.max keeps the spec non-negative when padding exceeds
        // the measured size.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    private int getScrollRangeX() {
        if (getChildCount() == 0) return 0;
        // How far the first child extends past the padded width, e.g. child 1200, view 1000,
        // padding 20+20 gives 240. Only child 0 counts; 0 when it fits.
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int getScrollRangeY() {
        if (getChildCount() == 0) return 0;
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private boolean isHorizontal() {
        return orientation == LinearLayout.HORIZONTAL;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // A touch during the spring-back is taken at once and the animation stopped, so
                // the finger picks up the content mid-flight.
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The scroll delta is the opposite of the finger movement: dragging up scrolls down.
                int delta = (int) (isHorizontal() ? lastX - ev.getX() : lastY - ev.getY());
                // Until a drag starts lastX/lastY keep the down position, so the delta is the
                // total travel since the touch began, not per event.
                if (Math.abs(delta) > touchSlop
                        && (isHorizontal() ? canOverScrollX(delta) : canOverScrollY(delta))) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Consuming DOWN keeps the move and up events coming to this view.
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Per-event deltas; the int cast drops fractions, so a 0.8px move scrolls nothing.
                int dx = (int) (lastX - ev.getX());
                int dy = (int) (lastY - ev.getY());
                lastX = ev.getX();
                lastY = ev.getY();
                if (isHorizontal() && canOverScrollX(dx)) {
                    // With zero max overscroll, View.overScrollBy clamps the new offset to
                    // 0..range before onOverScrolled applies it.
                    overScrollBy((int) (dx * getFrictionFactorX()), 0, getScrollX(), getScrollY(),
                            getScrollRangeX(), 0, 0, 0, true);
                } else if (!isHorizontal() && canOverScrollY(dy)) {
                    overScrollBy(0, (int) (dy * getFrictionFactorY()), getScrollX(), getScrollY(),
                            0, getScrollRangeY(), 0, 0, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // springBack returns true only when the offset lies outside 0..range on either
                // axis; the posted frame then drives computeScroll.
                if (springBack && scroller.springBack(getScrollX(), getScrollY(), 0, getScrollRangeX(), 0, getScrollRangeY())) {
                    postInvalidateOnAnimation();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The only place a drag changes the scroll offset.
        scrollTo(scrollX, scrollY);
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation is done, which ends the per-frame repost loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
