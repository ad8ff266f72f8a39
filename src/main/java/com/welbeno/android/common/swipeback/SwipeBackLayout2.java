/*
 * Wraps one child view and lets the user drag it toward a single fixed edge, using ViewDragHelper
 * to track touches and animate the settle, and reports progress and completion to a
 * SwipeBackListener2. Touches pass through onInterceptTouchEvent, which checks the edge strip and
 * direction, into onTouchEvent, which feeds the drag helper. DragCallback clamps the position,
 * turns it into a 0..1 ratio and, on release, decides between sliding back and sliding fully out.
 * On touch-down the Activity is made translucent by reflection on hidden Activity methods, and
 * dragging stays pinned until the proxy callback fires. It is made opaque again after a settle
 * back, or 300 ms after a touch with no drag.
 */
package com.welbeno.android.common.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.bytedance.common.utility.DisplayUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 侧滑返回的布局，封装了swipeback的相关逻辑
 */
public class SwipeBackLayout2 extends ViewGroup {

    /**
     * Called before each release settle with whether the view heads to the finished position, the
     * target left or top offset, and a type code (0 LEFT, 1 RIGHT, 2 TOP, 3 BOTTOM). Returning
     * true skips the built-in settle animation.
     */
    public interface ScrollInterceptor {
        boolean intercept(boolean finished, int position, int type);
    }

    private final SwipeBackHelper.SwipeDirection edge;
    private final ViewDragHelper dragHelper;

    private View child;
    private Activity activity;
    private SwipeBackListener2 listener;

    /**
     * The touch-down x must be at most this value (from dip2Px(context, 40)) for any interception
     * to happen, whatever the edge.
     */
    private int edgeSize;
    /**
     * Width and height are set in onSizeChanged and serve as the full drag range and as the clamp
     * bounds.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;
    /**
     * The last state passed to onViewDragStateChanged, kept so that a change from dragging or
     * settling to idle can be detected.
     */
    private int dragState = ViewDragHelper.STATE_IDLE;
    // 表示手势滑动的距离，上下左右都只取大小
    private int dragDistance;
    private boolean swipeBackEnabled = true;
    /**
     * Recorded on ACTION_DOWN and compared against later moves for slop and direction, and against
     * edgeSize for the edge strip.
     */
    private float downX;
    private float downY;
    private final ViewConfiguration viewConfig;
    /**
     * Set when a LEFT-edge gesture moves vertically past slop; from then on every event up to the
     * next ACTION_DOWN is declined.
     */
    private boolean scrollIntercepted;
    /**
     * Gates onTouchEvent; it is false when a LEFT-edge touch-down lands outside the edge strip.
     */
    private boolean touchAllowed;

    /**
     * The hidden listener interface found by reflection and the proxy that implements it are
     * cached, so the lookup runs only while they are still null.
     */
    private Class translucentListenerClass;
    private Object translucentProxy;

    // set it false, if we can't swipe any longer
    private boolean dragEnabled;
    private ScrollInterceptor scrollInterceptor;
    /**
     * True only while the view animates back to 0; computeScroll uses it to restore opacity once
     * that animation ends.
     */
    private boolean settling;
    private boolean convertToTranslucentEnabled = true;
    /**
     * When true, both conversion methods return early; create copies it from config.translucent
     * and then enables dragging at once.
     */
    private boolean translucentDisabled;

    /**
     * Posted with a 300 ms delay when a touch ends without any drag. Both conversion methods
     * remove it first, so a new touch-down cancels a pending reset.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            convertFromTranslucent();
        }
    };

    /**
     * Only the single child can be captured, and it can move only along the axis of the configured
     * edge.
     */
    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View view, int i) {
            return view == child;
        }

        @Override
        public int getViewVerticalDragRange(View view) {
            // A non-zero range only on the swipe axis keeps the helper from capturing the view for
            // cross-axis motion.
            if (view == child && isVerticalEdge()) {
                return viewHeight;
            }
            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View view) {
            if (view == child && isHorizontalEdge()) {
                return viewWidth;
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View view, int top, int dy) {
            // Returning 0 keeps the view still on the cross axis, and on both axes while the
            // Activity is not yet translucent.
            if (isHorizontalEdge() || !dragEnabled) {
                return 0;
            }

            // For TOP, the view moves down between paddingTop and viewHeight - paddingBottom. With
            // a height of 1000 and no padding, a top of -50 becomes 0 and 1200 becomes 1000.
            if (edge == SwipeBackHelper.SwipeDirection.TOP) {
                int topBound = getPaddingTop();
                int bottomBound = viewHeight - getPaddingBottom();
                return Math.min(Math.max(top, topBound), bottomBound);
            } else if (edge == SwipeBackHelper.SwipeDirection.BOTTOM) {
                // For BOTTOM, the view moves up. With a height of 1000 and no padding, top is held
                // within -1000..0.
                int topBound = getPaddingTop() - viewHeight;
                int bottomBound = getPaddingTop();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View view, int left, int dx) {
            if (isVerticalEdge() || !dragEnabled) {
                return 0;
            }
            // For LEFT, the view moves right between paddingLeft and viewWidth - paddingRight.
            if (edge == SwipeBackHelper.SwipeDirection.LEFT) {
                int leftBound = getPaddingLeft();
                int rightBound = viewWidth - getPaddingRight();
                return Math.min(Math.max(left, leftBound), rightBound);
            } else if (edge == SwipeBackHelper.SwipeDirection.RIGHT) {
                // For RIGHT, the view moves left. With a width of 720 and no padding, a left of 30
                // becomes 0 and -900 becomes -720.
                int leftBound = -viewWidth;
                int rightBound = getPaddingLeft();
                return Math.min(Math.max(left, leftBound), rightBound);
            }
            return left;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Repeated reports of the same state are ignored, so completion is checked once per
            // transition.
            if (state == dragState) {
                return;
            }
            // 如果从拖拽或者定住变成idle，认为是完成了swipe
            if ((dragState == ViewDragHelper.STATE_DRAGGING
                    || dragState == ViewDragHelper.STATE_SETTLING)
                    && state == ViewDragHelper.STATE_IDLE) {
                // Only an exact full-range distance counts. A settle out to 720 on a 720-pixel
                // width fires onSwipeFinished, while a settle back to 0 does not.
                if (dragDistance == getDragRange()) {
                    if (listener != null) {
                        listener.onSwipeFinished();
                    }
                }
            }
            dragState = state;
        }

        @Override
        public void onViewPositionChanged(View capturedChild, int left, int top, int dx,
                      int dy) {
            // Taking absolute values lets both directions of an axis share one measure; a
            // RIGHT-edge left of -300 gives 300.
            if (isHorizontalEdge()) {
                dragDistance = Math.abs(left);
            }
            if (isVerticalEdge()) {
                dragDistance = Math.abs(top);
            }

            // The distance is divided by the full range and capped at 1. For example, 360 of 720
            // gives 0.5.
            float distanceRatio = (float) dragDistance / getDragRange();
            if (distanceRatio >= 1) {
                distanceRatio = 1;
            }

            if (listener != null) {
                listener.onSwipeProgress(distanceRatio);
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // If the view never moved, or already sits at the full range, no settle is started.
            if (dragDistance == 0) {
                return;
            }
            if (dragDistance == getDragRange()) {
                return;
            }

            boolean settleToClose = false;
            boolean settleToFinish = false;
            // Half the range is enough to finish: on a 720-pixel width, a release at 360 or more
            // slides out.
            if (dragDistance >= getDragRange() * 0.5f) {
                settleToFinish = true;
            }
            // The fling threshold is the smaller of four times the minimum and a quarter of the
            // maximum fling velocity. If these are 50 and 8000, it is min(200, 2000) = 200 pixels
            // per second.
            float minVelocity = Math
                    .min(Math.abs(viewConfig.getScaledMinimumFlingVelocity() * 4),
                            Math.abs(viewConfig.getScaledMaximumFlingVelocity() / 4));

            if (isHorizontalEdge()) {
                // A fast enough fling away from the edge finishes even under half the range. LEFT
                // and TOP need positive velocity, RIGHT and BOTTOM negative.
                if (isLeftOrTopEdge() && xvel > minVelocity) {
                    settleToFinish = true;
                }
                if (isRightOrBottomEdge() && xvel < -minVelocity) {
                    settleToFinish = true;
                }
            }
            if (isVerticalEdge()) {
                if (isLeftOrTopEdge() && yvel > minVelocity) {
                    settleToFinish = true;
                }
                if (isRightOrBottomEdge() && yvel < -minVelocity) {
                    settleToFinish = true;
                }
            }

            int top = 0;
            int left = 0;

            // settleToClose starts false, so after this step it is exactly the opposite of
            // settleToFinish.
            if (settleToClose || !settleToFinish) {
                settleToClose = true;
            }

            // Only a settle back sets this, so opacity is restored after returning to 0, while a
            // settle out leaves the Activity translucent.
            settling = settleToClose;
            // Closing targets 0. Finishing targets +viewWidth for LEFT, -viewWidth for RIGHT,
            // +viewHeight for TOP and -viewHeight for BOTTOM.
            switch (edge) {
                case LEFT:
                    left = settleToClose ? 0 : viewWidth;
                    settleLeft(!settleToClose, left);
                    break;
                case RIGHT:
                    left = settleToClose ? 0 : -viewWidth;
                    settleRight(!settleToClose, left);
                    break;
                case BOTTOM:
                    top = settleToClose ? 0 : -viewHeight;
                    settleBottom(!settleToClose, top);
                    break;
                case TOP:
                    top = settleToClose ? 0 : viewHeight;
                    settleTop(!settleToClose, top);
                    break;
            }
        }
    }

    public void setScrollToInterceptor(ScrollInterceptor interceptor) {
        scrollInterceptor = interceptor;
    }

    /**
     * Each settle method passes its type code to the interceptor, if one is set, and runs the
     * default animation unless the interceptor returns true.
     */
    public void settleLeft(boolean finished, int left) {
        boolean intercepted = false;
        if (scrollInterceptor != null) {
            intercepted = scrollInterceptor.intercept(finished, left, 0);
        }
        if (!intercepted) {
            settleHorizontal(left);
        }
    }

    public void settleRight(boolean finished, int left) {
        boolean intercepted = false;
        if (scrollInterceptor != null) {
            intercepted = scrollInterceptor.intercept(finished, left, 1);
        }
        if (!intercepted) {
            settleHorizontal(left);
        }
    }

    public void settleTop(boolean finished, int top) {
        boolean intercepted = false;
        if (scrollInterceptor != null) {
            intercepted = scrollInterceptor.intercept(finished, top, 2);
        }
        if (!intercepted) {
            settleVertical(top);
        }
    }

    public void settleBottom(boolean finished, int top) {
        boolean intercepted = false;
        if (scrollInterceptor != null) {
            intercepted = scrollInterceptor.intercept(finished, top, 3);
        }
        if (!intercepted) {
            settleVertical(top);
        }
    }


    public void settleHorizontal(int left) {
        // settleCapturedViewAt returns true while motion remains; the invalidate leads to
        // computeScroll, which keeps stepping the animation.
        if (dragHelper.settleCapturedViewAt(left, 0)) {
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout2.this);
        }
    }

    public void settleVertical(int top) {
        if (dragHelper.settleCapturedViewAt(0, top)) {
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout2.this);
        }
    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException here.
     */
    private SwipeBackLayout2(Context context, AttributeSet attrs, SwipeBackHelper.SwipeDirection edge) {
        super(context, attrs);
        this.activity = (Activity) context;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        this.edge = edge;
        edgeSize = (int) DisplayUtils.dip2Px(context, 40);
        viewConfig = ViewConfiguration.get(context);
    }

    /**
     * The configuration is validated before the layout is built, so a null child, context or edge
     * throws. The child is added through addChild because the public add methods throw.
     */
    public static SwipeBackLayout2 create(SwipeBackConfigBuilder builder) {
        SwipeBackConfig config = builder.build().validate();
        SwipeBackLayout2 layout = new SwipeBackLayout2(config.context, config.attrs, config.edge);
        layout.addChild(config.child, -1, config.layoutParams);
        layout.setSwipeBackEnable(config.swipeEnabled);
        layout.setOnSwipeBackListener(config.listener);
        layout.translucentDisabled = config.translucent;
        if (layout.translucentDisabled) {
            layout.dragEnabled = true;
        }
        return layout;
    }

    public void setOnSwipeBackListener(SwipeBackListener2 listener) {
        this.listener = listener;
    }

    /**
     * Setting the same value again does nothing; disabling aborts any drag or settle in progress.
     */
    public void setSwipeBackEnable(boolean enable) {
        if (swipeBackEnabled != enable) {
            swipeBackEnabled = enable;
            if (!swipeBackEnabled) {
                dragHelper.abort();
            }
        }
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    private void addChild(View child, int index, LayoutParams params) {
        // Calls the superclass addView directly, bypassing the override below that throws.
        super.addView(child, index, params);
        this.child = child;
    }

    /**
     * Blocking both add paths leaves create as the only way to attach the single child.
     */
    @Override
    public void addView(View child, int index, LayoutParams params) {
        throw new IllegalStateException("addView is forbidden");
    }

    @Override
    protected boolean addViewInLayout(View child, int index, LayoutParams params,
                                      boolean preventRequestLayout) {
        throw new IllegalStateException("addViewInLayout is forbidden");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child fills the area inside the padding at its resting place; margins and the
        // child's own measured size are not used for placement.
        if (getChildCount() == 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        View child = getChildAt(0);

        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // MarginLayoutParams are kept as they are, null gets MATCH_PARENT defaults, and anything
        // else is wrapped, because onMeasure casts to MarginLayoutParams.
        return p instanceof MarginLayoutParams ? p
                : (p == null) ? generateDefaultLayoutParams() : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures once by default, then throws if there is more than one child. Otherwise its
        // size is the child's measured size plus margins, resolved against the specs, with the
        // child's state bits shifted into place for the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount > 1) {
            throw new IllegalStateException("SwipeBackLayout must contains only one direct child.");
        }
        if (childCount > 0) {
            View child = getChildAt(0);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();
            int h = lp.topMargin + lp.bottomMargin + child.getMeasuredHeight();
            int childState = child.getMeasuredState();
            setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, childState),
                    resolveSizeAndState(h, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
    }


    /**
     * The full drag distance is the width for LEFT and RIGHT and the height for TOP and BOTTOM.
     */
    private int getDragRange() {
        if (isHorizontalEdge()) {
            return viewWidth;
        } else {
            return viewHeight;
        }
    }

    private boolean isHorizontalEdge() {
        return edge == SwipeBackHelper.SwipeDirection.LEFT || edge == SwipeBackHelper.SwipeDirection.RIGHT;
    }

    private boolean isLeftOrTopEdge() {
        return edge == SwipeBackHelper.SwipeDirection.LEFT || edge == SwipeBackHelper.SwipeDirection.TOP;
    }

    private boolean isRightOrBottomEdge() {
        return edge == SwipeBackHelper.SwipeDirection.RIGHT || edge == SwipeBackHelper.SwipeDirection.BOTTOM;
    }

    private boolean isVerticalEdge() {
        return edge == SwipeBackHelper.SwipeDirection.TOP || edge == SwipeBackHelper.SwipeDirection.BOTTOM;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, any drag is aborted and the default, non-intercepting answer is
        // returned.
        if (!swipeBackEnabled) {
            abortDrag();
            return super.onInterceptTouchEvent(event);
        }

        // reject the event if we have delegated it to the scrollview
        if (scrollIntercepted && event.getAction() != MotionEvent.ACTION_DOWN) {
            abortDrag();
            return super.onInterceptTouchEvent(event);
        }

        // ACTION_DOWN and ACTION_UP/CANCEL fall through to the final line, so the drag helper sees
        // every event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                final int slop = dragHelper.getTouchSlop();

                // A LEFT swipe needs horizontal travel past slop that is more than twice the
                // vertical travel. With a slop of 8, dx 30 and dy 10 pass (15 > 10), while dx 30
                // and dy 20 fail, and dy over slop then hands the gesture over for good.
                if (edge == SwipeBackHelper.SwipeDirection.LEFT) {
                    if (dx > slop && dx * 0.5f > dy) {
                        return dragHelper.shouldInterceptTouchEvent(event) && downX <= edgeSize;
                    } else {
                        if (dy > slop) {
                            scrollIntercepted = true;
                        }
                        return false;
                    }
                }
                // Other edges skip the direction test and never set scrollIntercepted.
                return dragHelper.shouldInterceptTouchEvent(event) && downX <= edgeSize;
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears the hand-over flag. Conversion to translucent starts at
                // touch-down, so it can complete before the view is allowed to move.
                scrollIntercepted = false;
                x = event.getX();
                y = event.getY();
                downX = x;
                downY = y;
                if (edge == SwipeBackHelper.SwipeDirection.LEFT) {
                    if (downX > edgeSize) {
                        touchAllowed = false;
                        return false;
                    }
                }
                touchAllowed = true;
                convertToTranslucent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never moved the view restores opacity after 300 ms, unless the next
                // touch-down cancels the reset.
                if (dragDistance == 0) {
                    // reset translucent when we do touch around
                    postDelayed(resetTask, 300);
                }
                break;
            default:
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(event) && downX <= edgeSize;
    }

    private void abortDrag() {
        // Any Throwable from abort is ignored so that touch handling continues.
        try {
            dragHelper.abort();
        } catch (Throwable e) {
            // swallow
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture coming to this view while the helper
        // processes it.
        if (swipeBackEnabled && touchAllowed) {
            dragHelper.processTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Steps the settle animation each frame. When it ends after a settle back, the Activity is
        // made opaque again.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (settling) {
                settling = false;
                convertFromTranslucent();
            }
        }
    }

    void convertToTranslucent() {
        // Any pending reset is cancelled first. The method then returns early if conversion is
        // turned off, the Activity is null or task root, or translucentDisabled is set.
        removeCallbacks(resetTask);
        if (!convertToTranslucentEnabled) {
            return;
        }
        if (activity == null || activity.isTaskRoot()) {
            return;
        }

        if (translucentDisabled) {
            return;
        }

        // Dragging stays pinned until the proxy's method is invoked, which is the only way the
        // conversion reports back.
        dragEnabled = false;
        try {
            if (translucentListenerClass == null) {
                // The listener type is found among Activity's nested classes by a simple name
                // containing TranslucentConversionListener; if several match, the last one wins.
                Class[] classes = Activity.class.getDeclaredClasses();
                for (Class clazz : classes) {
                    if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                        translucentListenerClass = clazz;
                    }
                }
            }
            if (translucentProxy == null && translucentListenerClass != null) {
                InvocationHandler handler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        // Any method called on the proxy enables dragging and returns null.
                        dragEnabled = true;
                        return null;
                    }
                };
                translucentProxy = Proxy.newProxyInstance(translucentListenerClass.getClassLoader(),
                        new Class[] {translucentListenerClass}, handler);
            }
            // From Lollipop on, the two-argument form is called with options read through
            // getActivityOptions, which stay null if that lookup fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Object options = null;
                try {
                    Method method = Activity.class.getDeclaredMethod("getActivityOptions");
                    method.setAccessible(true);
                    options = method.invoke(activity);
                } catch (Exception e) {
                }
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentListenerClass, ActivityOptions.class);
                method.setAccessible(true);
                method.invoke(activity, translucentProxy, options);
            } else {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                        translucentListenerClass);
                method.setAccessible(true);
                method.invoke(activity, translucentProxy);
            }
        } catch (Throwable e) {
            // If any reflective step fails, dragging is enabled so the swipe still works without
            // translucency.
            dragEnabled = true;
        }

        // If no listener type was found, no callback can arrive, so dragging is enabled at once.
        if (translucentProxy == null) {
            dragEnabled = true;
        }
    }

    void convertFromTranslucent() {
        // Failures of the reflective call are ignored. dragEnabled is then cleared, so the next
        // drag waits for a fresh conversion, except when an early return skips this step.
        removeCallbacks(resetTask);
        if (activity == null || activity.isTaskRoot()) {
            return;
        }

        if (translucentDisabled) {
            return;
        }

        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable e) {
        }
        dragEnabled = false;
    }

    /**
     * 设置是否在按下时通过反射将Activity转为透明
     */
    public void setEnableConvertToTranslucent(boolean flag) {
        // When false, convertToTranslucent only cancels the pending reset and leaves dragEnabled
        // unchanged.
        convertToTranslucentEnabled = flag;
    }
}
