/*
 * Makes the material app bar snap: once the user releases the bar, or a nested scroll stops with
 * the list at its top, the bar's offset animates to 0 (expanded) or to collapseOffset instead of
 * resting in between. The direction is kept in willExpand, set from the touch's start and release
 * Y or from the sign of each nested pre-scroll, and cleared when a touch nested scroll starts. A
 * stop with no direction yet stores the layout and target for snapToCollapse. One lazily built
 * ValueAnimator drives every snap and is cancelled when a new nested scroll starts.
 */
package com.welbeno.android.business.feed.widget.appbarlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.common.utility.Logger;
import com.google.android.material.appbar.AppBarLayout;

public class CommonAppBarLayoutBehaviour extends AppBarLayout.Behavior {

    /**
     * null means no direction seen since the last touch nested scroll began; true snaps to 0,
     * false to collapseOffset.
     */
    protected Boolean willExpand = null;//上滑下滑方向
    private float touchStartY = 0f;
    //Param
    protected int collapseOffset;//折叠后偏移

    private FlingStopper snapHelper = null;//fling数据器

    /**
     * Stored by onStopNestedScroll when it has no direction; pendingLayout stays null until then
     * and is what snapToCollapse animates.
     */
    private View pendingChild;
    private AppBarLayout pendingLayout;

    public CommonAppBarLayoutBehaviour() {
        super();
    }

    public CommonAppBarLayoutBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:tag as comma-separated key:value pairs and uses only the key collapse, its
        // integer value taken as dp: collapse:-56 at density 3 gives -168 px. A missing tag leaves
        // collapseOffset at 0, and a non-integer value makes parseInt throw.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.tag});
        String s = a.getString(a != null && a.getIndexCount() >= 1 ? a.getIndex(0) : 0);
        a.recycle();
        if (!TextUtils.isEmpty(s)) {
            String[] testInfos = s.split(",");
            for (String info : testInfos) {
                String[] splitInfos = info.split(":");
                if (splitInfos.length == 2) {
                    if ("collapse".equals(splitInfos[0])) {
                        collapseOffset = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(splitInfos[1]),
                                        context.getResources().getDisplayMetrics());
                    }
                }
            }
        }
        // Dragging the bar is refused only by a DraggableAppBarLayout reporting false; any other
        // AppBarLayout can be dragged.
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                if (appBarLayout instanceof DraggableAppBarLayout) {
                    return ((DraggableAppBarLayout) appBarLayout).getCanDrag();
                } else {
                    return true;
                }
            }
        });
    }

    public void setCollapseOffset(int offset) {
        this.collapseOffset = offset;
    }

    private ValueAnimator offsetAnimator;
    protected boolean inFlingMode = false;

    private boolean scrollPending = false;

    public boolean isAnimating() {
        return this.offsetAnimator != null && this.offsetAnimator.isRunning();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        Logger.d("AppBarLayoutBehavior onTouchEvent, MotionEvent = " + ev.getAction() + ", " + "ev.getY : "
                + ev.getY() + " startY :" + touchStartY);
        boolean result = super.onTouchEvent(parent, child, ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Moving up means collapse, anything else (down or not at all) expand: from Y 500 to
            // 420 the difference 80 is positive, so willExpand becomes false.
            willExpand = touchStartY - ev.getY() > 0 ? false : true;
            dispatchAnimation(child, willExpand);
            if (snapHelper == null) {
                snapHelper = new FlingStopper(child, this);
            }
            snapHelper.cancelFling();
        }
        return result;
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    private int lastStartedType = 0;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target,
                     int nestedScrollAxes, int type) {
        Logger.d("AppBarLayoutBehavior onStartNestedScroll type = " + type);
        // && binds tighter than ||, so this is: vertical axis and (lift-on-scroll, or a non-zero
        // scroll range with parent height minus target height at most the bar's height). It only
        // decides whether a running snap is cancelled; the return value comes from the superclass.
        boolean started = (((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0) && (child.isLiftOnScroll() || (child
                .getTotalScrollRange() != 0) && (coordinatorLayout.getHeight() - directTargetChild.getHeight() <=
                child
                .getHeight())));
        if (started && offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        // Type 0 is ViewCompat.TYPE_TOUCH; a touch start clears the fling flag and the old
        // direction, while a non-touch start keeps them.
        if (type == 0) {
            inFlingMode = false;
            willExpand = null;
        }
        this.lastStartedType = type;
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx,
                  int dy, int[] consumed, int type) {
        Logger.v("AppBarLayoutBehavior onNestedPreScroll type = " + type + " dy = " + dy);
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        // dy > 0 scrolls content toward its end, so the bar should collapse; dy of 0 counts as
        // expanding, and the last pre-scroll before the stop decides.
        if (dy > 0) {
            willExpand = false;
        } else {
            willExpand = true;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                  int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        Logger.d(CommonAppBarLayoutBehaviour.class.getSimpleName(),
                "onNestedScroll target scroll Y : " + target.getScrollY() + ", dyConsumed :" + dyConsumed
                        + ", dyUnconsumed : " + dyUnconsumed);
    }


    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                     float velocityX, float velocityY, boolean consumed) {
        Logger.d("AppBarLayoutBehavior onNestedFling , offset = " + getTopAndBottomOffset());
        inFlingMode = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        Logger.d(
                "AppBarLayoutBehavior onStopNestedScroll , willExpanded :" + willExpand + ", lastStartedType: "
                        + lastStartedType + " type:"
                        + type + " isInFlingMode :" + inFlingMode + " offset = " + getTopAndBottomOffset());

        // With no direction there is nothing to snap toward, so the layout and target are kept and
        // nothing animates.
        if (willExpand == null) {
            pendingLayout = abl;
            pendingChild = target;
            return;
        }
        if (!isTargetViewScrollToTop(target)) {
            return;
        }
        // Snaps when the last started nested scroll was a touch one or this stop is non-touch
        // (type 1), so once a fling has started, a touch stop does not snap.
        if (lastStartedType == 0 || type == 1) {
            dispatchAnimation(abl, willExpand);
        }
    }

    /**
     * Returns true only when a NestedScrollView's scroll Y is 0, or when position 0 is the first
     * visible item and its top is 0. Every other case returns false.
     */
    protected boolean isTargetViewScrollToTop(View list) {
        if (list instanceof NestedScrollView) {
            return list.getScrollY() == 0;
        }

        if (list instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) list).getLayoutManager();
            RecyclerView recyclerView = (RecyclerView) list;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePos == 0 && recyclerView.getChildAt(0) != null) {
                    Logger.d("AppBarLayoutBehavior isTargetViewScrollToTop : True");
                    return recyclerView.getChildAt(0).getTop() == 0;
                }
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) recyclerView
                        .getLayoutManager();
                // Returns one position per span; only the first span's is checked.
                int[] firstVisiblePos = linearLayoutManager
                        .findFirstVisibleItemPositions((int[]) null);
                if (firstVisiblePos[0] == 0 && recyclerView.getChildAt(0) != null) {
                    Logger.d("AppBarLayoutBehavior isTargetViewScrollToTop : True");
                    return recyclerView.getChildAt(0).getTop() == 0;
                }
            }
        }
        Logger.d("AppBarLayoutBehavior isTargetViewScrollToTop : False");
        return false;
    }

    protected void dispatchAnimation(AppBarLayout appBarLayout, boolean willExpand) {
        int target = 0;//展开
        int offset = getTopAndBottomOffset();
        // Nothing animates at rest at either end: with collapseOffset -168 and willExpand true,
        // offset -30 animates to 0 over 350 ms, while 0 or -168 is left alone.
        if (offset != collapseOffset && offset != target) {
            // Built once; its listener keeps the appBarLayout from this first call, and later
            // calls cancel and reuse it with new values.
            if (offsetAnimator == null) {
                offsetAnimator = ValueAnimator.ofInt();
                offsetAnimator.setInterpolator(new BezierInterpolator(0.25, 0.1, 0.25, 1.0));
                offsetAnimator.addUpdateListener(animation -> {
                    int value = (Integer) animation.getAnimatedValue();
                    setTopAndBottomOffset(value);
                    // snapToCollapse passes pendingLayout, which may still be null.
                    if (appBarLayout != null) {
                        appBarLayout.requestLayout();
                    }
                });
            } else {
                offsetAnimator.cancel();
            }
            offsetAnimator.setIntValues(offset, willExpand ? target : collapseOffset);
            long duration = 350;
            offsetAnimator.setDuration(duration);
            offsetAnimator.start();
            Logger.d(
                    "AppBarLayoutBehavior dispatchAnimation ,  currentOffset :" + offset + ", collapseOffset :"
                            + collapseOffset
                            + ", expanded ? " + willExpand
                            + ", duration ? " + duration);
        } else {
            Logger.d(
                    "AppBarLayoutBehavior dispatchAnimation ignore , currentOffset :" + offset + " collapseOffset :"
                            + collapseOffset + " expanded ? " + willExpand);
        }
    }

    public void snapToCollapse() {
        int offset = getTopAndBottomOffset();
        // Acts only strictly between collapsed and expanded and expands when at least halfway
        // back: with collapseOffset -168 the cut is -84, so -50 expands and -120 collapses.
        if (offset < 0 && offset > collapseOffset) {
            dispatchAnimation(pendingLayout, offset >= collapseOffset / 2);
        }
    }


}
