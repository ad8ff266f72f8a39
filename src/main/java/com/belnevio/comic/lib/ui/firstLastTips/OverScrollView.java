/*
 * A scroll view that lets content be pulled past its start or end by configured pixel margins, but
 * only after an edge has been reported through onReachStart or onReachEnd. Reporting an edge also
 * turns on interception. While it is on, touch events bypass normal dispatch and go straight into
 * this view's own intercept and touch handlers, until the gesture ends or a new DOWN arrives.
 * overScrollBy clamps each proposed position to the allowed band and records it. canOverScrollX
 * and canOverScrollY combine that record with the edge flags.
 */
package com.belnevio.comic.lib.ui.firstLastTips;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.belnevio.comic.lib.ui.R;

@SuppressWarnings("unused")
public class OverScrollView extends HorizontalAndVerticalScrollView {

    /**
     * Set when an edge is reported; while true, handleTouchEvent routes events through this view's
     * own handlers.
     */
    private boolean intercepting = false;
    /**
     * Records whether the first event of the current interception has already been rewritten as
     * DOWN.
     */
    private boolean interceptStarted = false;

    private boolean reachedStart = false;
    private boolean reachedEnd = false;

    /**
     * Last position computed by overScrollBy. A non-zero value makes canOverScrollX or
     * canOverScrollY return true even when interception is off.
     */
    private int overScrollX = 0;
    private int overScrollY = 0;

    /**
     * Margins in pixels read from attributes; the default of 0 allows no over-scroll past that
     * side.
     */
    private final int topOverScroll;
    private final int bottomOverScroll;
    private final int leftOverScroll;
    private final int rightOverScroll;

    private float frictionFactorX;
    private float frictionFactorY;

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OverScrollView, defStyle, 0);
        topOverScroll = typedArray.getDimensionPixelOffset(R.styleable.OverScrollView_topOverScroll, 0);
        bottomOverScroll = typedArray.getDimensionPixelOffset(R.styleable.OverScrollView_bottomOverScroll, 0);
        leftOverScroll = typedArray.getDimensionPixelOffset(R.styleable.OverScrollView_leftOverScroll, 0);
        rightOverScroll = typedArray.getDimensionPixelOffset(R.styleable.OverScrollView_rightOverScroll, 0);
        frictionFactorX = typedArray.getFloat(R.styleable.OverScrollView_frictionFactorX, 1f);
        frictionFactorY = typedArray.getFloat(R.styleable.OverScrollView_frictionFactorY, 1f);

        // Friction values are clamped to the range 0 to 1; for example 1.5 becomes 1 and -0.2
        // becomes 0.
        frictionFactorX = Math.max(frictionFactorX, 0f);
        frictionFactorX = Math.min(frictionFactorX, 1f);
        frictionFactorY = Math.max(frictionFactorY, 0f);
        frictionFactorY = Math.min(frictionFactorY, 1f);


        typedArray.recycle();

        // The override below ignores the requested mode, so over-scrolling stays enabled whatever
        // callers pass.
        setOverScrollMode(OVER_SCROLL_ALWAYS);

        setScrollOptions(true, false);

        setMeasureChildExactly(true);

    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // From here on, scrollX and scrollY hold the proposed new position rather than the current
        // one.
        scrollX += deltaX;
        scrollY += deltaY;

        boolean xOverScrolled = false;
        boolean yOverScrolled = false;
        boolean overScrolled = false;

        if (getOrientation() == LinearLayout.HORIZONTAL) {
            // The allowed band is from -leftOverScroll to scrollRangeX + rightOverScroll. For
            // example, a range of 500 with margins 40 and 60 gives -40 to 560, so a proposed 600
            // is clamped to 560 and flagged.
            int min = -leftOverScroll;
            int max = scrollRangeX + rightOverScroll;
            // Scrolling past an edge is only allowed once that edge has been reached
            if ((!reachedEnd && scrollX > 0) || (!reachedStart && scrollX < 0)) {
                // With the matching flag unset, any position on that side collapses to 0; for
                // example, scrollX 30 with reachedEnd false becomes 0.
                scrollX = 0;
            } else {
                if (scrollX > max) {
                    scrollX = max;
                    xOverScrolled = true;
                } else if (scrollX < min) {
                    scrollX = min;
                    xOverScrolled = true;
                }
            }
        }

        if (getOrientation() == LinearLayout.VERTICAL) {
            int min = -topOverScroll;
            int max = scrollRangeY + bottomOverScroll;
            // Same gating and clamping as the horizontal case, using the top and bottom margins.
            if ((!reachedEnd && scrollY > 0) || (!reachedStart && scrollY < 0)) {
                scrollY = 0;
            } else {
                if (scrollY > max) {
                    scrollY = max;
                    yOverScrolled = true;
                } else if (scrollY < min) {
                    scrollY = min;
                    yOverScrolled = true;
                }
            }
        }

        // The clamped position is kept for canOverScrollX and canOverScrollY, and the return value
        // reports whether either axis hit its limit.
        overScrollX = scrollX;
        overScrollY = scrollY;
        onOverScrolled(scrollX, scrollY, xOverScrolled, yOverScrolled);

        overScrolled = xOverScrolled || yOverScrolled;

        return overScrolled;
    }

    @Override
    protected float getFrictionFactorX() {
        return frictionFactorX;
    }

    @Override
    protected float getFrictionFactorY() {
        return frictionFactorY;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (getOrientation() != LinearLayout.VERTICAL) {
            return false;
        }
        // Once either edge is reached this reports scrollable in both directions, because
        // direction is not checked.
        return reachedStart || reachedEnd;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getOrientation() != LinearLayout.HORIZONTAL) {
            return false;
        }
        return reachedStart || reachedEnd;
    }

    @Override
    protected boolean canOverScrollX(int dx) {
        if (overScrollX != 0) {
            return true;
        }
        if (!intercepting) {
            return false;
        }
        // Expanded, this is true when reachedStart and dx is at most 0, or reachedEnd and dx is at
        // least 0. For example, with only reachedStart set, dx -10 is allowed and dx 10 is not.
        return !((!reachedStart || dx > 0) && (!reachedEnd || dx < 0));
    }

    @Override
    protected boolean canOverScrollY(int dy) {
        if (overScrollY != 0) {
            return true;
        }
        if (!intercepting) {
            return false;
        }
        return !((!reachedStart || dy > 0) && (!reachedEnd || dy < 0));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new gesture starts with interception off, so a later edge report is needed before
        // events are intercepted again; the reached flags themselves stay set.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopIntercept();
        }
        return handleTouchEvent(ev);
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        if (intercepting) {
            // The first intercepted event is turned into a DOWN so the scroll handling starts cleanly
            if (!interceptStarted) {
                interceptStarted = true;
                ev.setAction(MotionEvent.ACTION_DOWN);
            }
            // Both handlers are called directly instead of through super.dispatchTouchEvent, so
            // child views do not see these events.
            onInterceptTouchEvent(ev);
            onTouchEvent(ev);

            // On UP or CANCEL the event also goes through normal dispatch, so children receive the
            // end of the gesture.
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
                stopIntercept();
                super.dispatchTouchEvent(ev);
            }
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    private void startIntercept() {
        intercepting = true;
        interceptStarted = false;
    }

    private void stopIntercept() {
        intercepting = false;
        interceptStarted = false;
    }


    /**
     * Always returns false.
     */
    public boolean onReachStart() {
        startIntercept();
        reachedStart = true;
        return false;
    }

    public boolean onReachEnd() {
        startIntercept();
        reachedEnd = true;
        return false;
    }

    /**
     * Clearing a flag does not stop an interception already in progress.
     */
    public boolean clearStart() {
        reachedStart = false;
        return false;
    }

    public boolean clearEnd() {
        reachedEnd = false;
        return false;
    }

}
