/*
 * Makes an AppBarLayout settle at the end of a drag or fling, animating it either to offset 0
 * (expanded) or to collapseOffset instead of leaving it in between. The direction is kept in
 * willExpand. It is set from the sign of each nested pre-scroll, or from the touch start and
 * release points on the bar itself, and cleared at the start of each touch-driven nested scroll.
 * The snap is triggered from onStopNestedScroll and from ACTION_UP in onTouchEvent, and both reach
 * it through dispatchAnimation. collapseOffset comes from a "collapse:N" entry in the view's
 * android:tag (N in dp) or from setCollapseOffset.
 */
package com.welbeno.android.business.wallet.wallet_impl.appbarlayout;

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

    private ValueAnimator offsetAnimator;

    protected int collapseOffset;  //折叠时的目标偏移
    protected boolean inFlingMode = false;
    /**
     * null means no scroll direction has been seen since the last touch-driven nested scroll
     * started.
     */
    protected Boolean willExpand = null;
    private int lastNestedScrollType;
    private View pendingTarget;
    private AppBarLayout pendingLayout;
    private float touchStartY = 0;
    private boolean flingPending = false;
    private ScrollerReflector settler = null;

    public CommonAppBarLayoutBehaviour() {
    }

    public CommonAppBarLayoutBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:tag from the layout attributes; when it is absent, getString returns null
        // and the parsing below is skipped.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.tag});
        int tagIndex = 0;
        if (typedArray != null && typedArray.getIndexCount() >= 1) {
            tagIndex = typedArray.getIndex(0);
        }
        String tag = typedArray.getString(tagIndex);
        typedArray.recycle();
        // The tag is a comma-separated list of key:value pairs, and only "collapse" is used;
        // "collapse:56" becomes 168 px on a density-3 screen. A later collapse entry overrides an
        // earlier one, and a non-numeric value makes parseInt throw.
        if (!TextUtils.isEmpty(tag)) {
            String[] tagArray = tag.split(",");
            for (String tagCou : tagArray) {
                String[] keyValue = tagCou.split(":");
                if (keyValue.length == 2 && "collapse".equals(keyValue[0])) {
                    collapseOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(keyValue[1]),
                            context.getResources().getDisplayMetrics());
                }
            }
        }
    }

    public void setCollapseOffset(int offset) {
        collapseOffset = offset;
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The ACTION_DOWN position is kept so that ACTION_UP can tell which way the finger moved
        // over the bar.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        Logger.d("AppBarLayoutBehavior onTouchEvent, MotionEvent = " + ev.getAction() + ", ev.getY : " + ev.getY() + " startY :" + touchStartY);
        boolean result = super.onTouchEvent(parent, child, ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Down at y=400 and up at y=300 gives 100 > 0, so the bar collapses. An upward drag
            // collapses, and a downward or zero movement expands.
            this.willExpand = !(touchStartY - ev.getY() > 0);
            dispatchAnimation(child, this.willExpand);
            // The ScrollerReflector is created once, on the first release, and cancelFling is
            // called after the snap animation has started.
            if (settler == null) {
                settler = new ScrollerReflector(child, this);
            }
            settler.cancelFling();
        }
        return result;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        return result;
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        Logger.d("AppBarLayoutBehavior onStartNestedScroll type = " + type);
        //开始竖直滑动时取消正在进行的偏移动画
        boolean started = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 &&
                (child.isLiftOnScroll() || (child.getTotalScrollRange() != 0
                        && coordinatorLayout.getHeight() - directTargetChild.getHeight() <= child.getHeight()));
        // A running snap animation is cancelled when a vertical nested scroll that passes this
        // check begins, so it does not fight the new scroll.
        if (started && offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        //触摸滑动开始时重置标志位
        if (type == ViewCompat.TYPE_TOUCH) {
            // A new touch gesture clears the direction so it is worked out again from this
            // gesture; a non-touch start keeps the direction left by the drag.
            inFlingMode = false;
            willExpand = null;
        }
        // The type of the most recent start is kept; onStopNestedScroll compares it with the type
        // of each stop.
        lastNestedScrollType = type;
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        Logger.v("AppBarLayoutBehavior onNestedPreScroll type = " + type + " dy = " + dy);
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // A positive dy (content pushed upward) means collapse; zero or a negative dy means
        // expand. The latest pre-scroll therefore decides the direction.
        if (dy > 0) {
            willExpand = false;
        } else {
            willExpand = true;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(coordinatorLayout,child,target,dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,type,consumed);
        Logger.d(CommonAppBarLayoutBehaviour.class.getSimpleName(),"onNestedScroll target scroll Y : "
                + target.getScrollY()+ ", dyConsumed :" + dyConsumed + ", dyUnconsumed : " + dyUnconsumed);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        Logger.d("AppBarLayoutBehavior onNestedFling , offset = " + getTopAndBottomOffset());
        inFlingMode = true; //标记处于fling状态
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        Logger.d("AppBarLayoutBehavior onStopNestedScroll , willExpanded :" + willExpand +
                ", lastStartedType: " + lastNestedScrollType + " type:" + type + " isInFlingMode :" + inFlingMode + " offset = " + getTopAndBottomOffset());
        // With no known direction there is nothing to snap toward, so the layout and target are
        // stored and nothing animates.
        if (willExpand == null) {
            //方向未知时记录下当前的布局和目标
            pendingLayout = child;
            pendingTarget = target;
            return;
        }
        //只有当目标NestedViewTarget滑到顶部的时候,我们去做一下裁判
        if (!isTargetViewScrollToTop(target)) {
            // The bar is snapped only when the scrolling content is back at its top.
            return;
        }

        // A touch stop that follows a non-touch start is skipped, and the snap waits for that
        // non-touch stop, so a fling is not cut short.
        if (lastNestedScrollType == ViewCompat.TYPE_TOUCH || type == ViewCompat.TYPE_NON_TOUCH) {
            dispatchAnimation(child, willExpand);
        }
    }

    /**
     * A NestedScrollView is at the top when scrollY is 0. A RecyclerView with a linear or
     * staggered-grid layout manager is at the top when position 0 is the first visible item and
     * its first child's top is 0. An empty RecyclerView, any other layout manager or any other
     * view type gives false. For staggered grids only the first span's position is checked.
     */
    protected boolean isTargetViewScrollToTop(View target) {
        if (target instanceof NestedScrollView) {
            return target.getScrollY() == 0;
        } else if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0
                        && recyclerView.getChildAt(0) != null) {
                    Logger.d("AppBarLayoutBehavior isTargetViewScrollToTop : True");
                    return recyclerView.getChildAt(0).getTop() == 0;
                }
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                if (((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions((int[]) null)[0] == 0
                        && recyclerView.getChildAt(0) != null) {
                    Logger.d("AppBarLayoutBehavior isTargetViewScrollToTop : True");
                    return recyclerView.getChildAt(0).getTop() == 0;
                }
            }
        }
        Logger.d("AppBarLayoutBehavior isTargetViewScrollToTop : False");
        return false;
    }

    /**
     * Moves to 0 when willExpand is true and to collapseOffset otherwise, animating from getTopAndBottomOffset() over
     * 350 ms.
     */
    protected void dispatchAnimation(AppBarLayout child, boolean willExpand) {
        int currentOffset = getTopAndBottomOffset();
        //如果不需要动画则不需要处理
        if (currentOffset != collapseOffset && currentOffset != 0) {
            // Reached only when the offset is at neither 0 nor collapseOffset. With collapseOffset
            // -300, an offset of -120 and willExpand false, the bar animates from -120 to -300.
            if (offsetAnimator == null) {
                // The animator is built once, with a (0.25, 0.1, 0.25, 1.0) curve and a listener
                // that writes each value as the offset and relayouts the child captured on this
                // first call. Later calls cancel it and give it new endpoints.
                offsetAnimator = ValueAnimator.ofInt();
                offsetAnimator.setInterpolator(new BezierInterpolator(0.25, 0.1, 0.25, 1.00));
                offsetAnimator.addUpdateListener(animation -> {
                    setTopAndBottomOffset((Integer) animation.getAnimatedValue());
                    child.requestLayout();
                });
            } else {
                offsetAnimator.cancel();
            }
            offsetAnimator.setIntValues(currentOffset, willExpand ? 0 : collapseOffset);
            offsetAnimator.setDuration(350);
            offsetAnimator.start();
            Logger.d("AppBarLayoutBehavior dispatchAnimation ,  currentOffset :" + currentOffset +
                    ", collapseOffset :" + collapseOffset + ", expanded ? " + willExpand + ", duration ? 350");
        } else {
            Logger.d("AppBarLayoutBehavior dispatchAnimation ignore , currentOffset :" + (currentOffset) + " collapseOffset :" + (collapseOffset) + " expanded ? " + willExpand);
        }
    }


}
