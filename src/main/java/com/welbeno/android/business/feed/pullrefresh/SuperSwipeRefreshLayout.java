/*
 * A pull-to-refresh container that holds one content view and a header it adds itself. The content
 * is shifted down when the user pulls past its top, either by direct touch through
 * onInterceptTouchEvent and onTouchEvent, or by nested scrolling from a scrolling child. On
 * release, finishSpinner compares the content's top with the header's measured height and either
 * settles into the refreshing position or slides back, ending in reset. Every move goes through
 * setTargetTopAndBottomOffset, which shifts the content, tells the header, adds to currentOffset
 * for onLayout and notifies an optional listener. Turning refreshing off while a finger is down
 * only sets isCancelPending, deferring the hide until the touch ends.
 */
package com.welbeno.android.business.feed.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;

import com.bytedance.common.utility.Logger;

/**
 * Acts as nested-scrolling parent to the content and as nested-scrolling child to any outer
 * parent, passing upward whatever distance it does not use itself.
 */
public class SuperSwipeRefreshLayout extends ViewGroup implements NestedScrollingChild,
    NestedScrollingParent {

  /**
   * Only the platform enabled attribute is read; the constructor reads it at index 0, defaulting
   * to true.
   */
  private static final int[] ATTRS = new int[] {
      android.R.attr.enabled
  };
  // refreshing status
  boolean refreshing = false;
  /**
   * Found lazily by getTargetView as the first child that is not the header, and kept once found.
   */
  private View targetView; // the content that gets pulled down
  // config
  private final int touchSlop;
  /**
   * Stays -1 until the first measure, then equals the header's measured height; on release the
   * content top must exceed it to start a refresh.
   */
  private int triggerRefreshDistance = -1;
  /**
   * Top at which the content settles while refreshing: the header's stay offset when positive,
   * else the trigger distance.
   */
  private int stayDistance = -1;
  /**
   * Set by every nested pre-scroll and scroll callback; onStopNestedScroll only settles the
   * content when at least one arrived since the last stop.
   */
  private boolean nestedScrollReallyHappened;
  /**
   * True from accepting a nested scroll until it stops; while set, both touch handlers return
   * false at once so only the nested path moves the content.
   */
  private boolean nestedScrollInProgress;
  private boolean isBeingDragged;
  /**
   * -1 means no down position is recorded; startDragging then makes up a start point just past the
   * slop.
   */
  private float initialDownY = -1;
  private float lastMotionY;
  /**
   * Set when refreshing is turned off while a finger is down; makes finishSpinner hide the header
   * instead of settling or refreshing.
   */
  private boolean isCancelPending = false;
  private ElasticOutInterpolator returnInterpolator;
  private DecelerateInterpolator decelerateInterpolator;
  /**
   * False only after an up or cancel event; read to decide whether a hide must wait.
   */
  private boolean isUserTouching = false;
  private ValueAnimator correctPositionAnimator = null;//校准位置（松手后）
  private ValueAnimator startPositionAnimator = null;//回到起点
  private NestedScrollingParentHelper nestedScrollingParentHelper;
  private NestedScrollingChildHelper nestedScrollingChildHelper;
  /**
   * Reused on each nested pre-scroll to receive what the outer parent consumes.
   */
  private int[] parentScrollConsumed = new int[2];
  /**
   * Receives how far the outer parent moved this view during a nested scroll; onNestedScroll adds
   * its vertical part to the leftover distance.
   */
  private int[] parentOffsetInWindow = new int[2];
  /**
   * Pointer whose Y drives the drag; reset to INVALID_POINTER_ID on up and cancel.
   */
  private int activePointerId = MotionEvent.INVALID_POINTER_ID;
  private RefreshHeaderLayout refreshHeader;
  /**
   * Sum of all offsets applied to the content; onLayout adds it to the top so a relayout keeps the
   * content where a drag or animation left it.
   */
  private int currentOffset = 0;
  private OffsetUpdateListener offsetUpdateListener;
  RefreshListener refreshListener;
  private ChildScrollUpCallback childScrollUpCallback;

  public SuperSwipeRefreshLayout(Context context) {
    this(context, null);
  }

  public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    // Minimum finger travel before a move counts as a drag, scaled for the device.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    decelerateInterpolator = new DecelerateInterpolator(2f);
    returnInterpolator = new ElasticOutInterpolator();
    nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
    // Enabled so this layout can pass leftover nested scroll distance to its own parent.
    setNestedScrollingEnabled(true);

    final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
    setEnabled(a.getBoolean(0, true));
    a.recycle();

    // The header joins the children here; getTargetView skips it when picking the content view.
    refreshHeader = new LottieRefreshHeader(context);
    addView(refreshHeader);
  }

  /**
   * Offsets the content by minus its current top, which brings it back to 0. It then clears drag,
   * nested, touch and pending-cancel state, zeroes currentOffset and resets the header. It neither
   * stops running animators nor changes refreshing.
   */
  public void reset() {
    setTargetTopAndBottomOffset(-getTargetView().getTop());
    isBeingDragged = false;
    nestedScrollInProgress = false;
    initialDownY = -1;
    currentOffset = 0;
    isCancelPending = false;
    isUserTouching = false;
    refreshHeader.reset();
    Logger.v("swipe reset");
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Only resets once a content view exists, because reset moves it.
    if (!enabled && getTargetView() != null) reset();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    reset();
  }

  /* --------------------
                      public methods
                      --------------------*/

  public boolean isAnimating() {
    // True while either the settle animation or the slide-back animation runs.
    return isCorrectingPosition() || isStartAnimationRunning();
  }

  public boolean isCorrectingPosition() {
    return correctPositionAnimator != null && correctPositionAnimator.isRunning();
  }

  public boolean isStartAnimationRunning() {
    return startPositionAnimator != null && startPositionAnimator.isRunning();
  }

  public void setOnRefreshListener(RefreshListener listener) {
    this.refreshListener = listener;
  }

  public void setRefreshing(boolean refreshing) {
    // Repeating the current value does nothing, so the listener fires once per off-to-on change.
    if (this.refreshing == refreshing) {
      Logger.v("refreshing is not changed，refreshing = " + refreshing);
      return;
    }
    Logger.v(
        "setRefreshing，refreshing = " + refreshing + ", mIsBeingDragged = " + isBeingDragged
            + ", mIsNestedScrollReallyHappened = " + nestedScrollReallyHappened
            + " , isUserTouching = " + isUserTouching);
    this.refreshing = refreshing;
    if (this.refreshing) {
      // Turning on clears any deferred hide, so a later release settles instead of hiding.
      isCancelPending = false;
      // Also reached from finishSpinner after a pull past the trigger distance, so user pulls and
      // calls from code both notify here.
      if (refreshListener != null) refreshListener.onRefresh();
      refreshHeader.showHeader(this, null);
      animateOffsetToCorrectPosition(null);
    } else {
      // With a finger down the hide is deferred; finishSpinner runs it once the touch ends.
      if (isUserTouching) {
        isCancelPending = true;
      } else {
        hideHeaderWithCallback();
      }
    }
  }

  public void setRefreshingForce(boolean refreshing) {
    // Clearing the touch flag first makes turning off hide at once instead of being deferred.
    isUserTouching = false;//强制取消触摸状态
    setRefreshing(refreshing);
  }

  /**
   * The header hides first, then the content slides back to 0, and reset() runs when that slide
   * ends. A hide cut short by a new refresh leaves the content where the refresh holds it.
   */
  private void hideHeaderWithCallback() {
    refreshHeader.hideHeader(this, new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Checked again at the end because refreshing may have been turned back on while the
        // header was hiding.
        if (!refreshing) animateOffsetToStartPosition();
      }
    });
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  /* --------------------
                      layout
                      --------------------*/

  private View getTargetView() {
    // Returns null when the only child is the header.
    if (targetView == null) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child != refreshHeader) { // find child content view
          targetView = child;
          break;
        }
      }
    }
    return targetView;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    // No children means nothing to place.
    if (getChildCount() == 0) {
      return;
    }
    final View child = getTargetView();
    final int childLeft = getPaddingLeft();
    // Adding currentOffset keeps the dragged position; without it a relayout mid-drag would snap
    // the content back to the top.
    final int childTop = getPaddingTop() + currentOffset;
    final int childWidth = width - getPaddingLeft() - getPaddingRight();
    final int childHeight = height - getPaddingTop() - getPaddingBottom();
    child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    // The header sits at the top edge with its own measured height; its motion comes through
    // moveHeader, not from layout.
    refreshHeader.layout(childLeft, 0, childLeft + childWidth, refreshHeader.getMeasuredHeight());
    Logger.v("onLayout changed = " + changed + ", top = " + top);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (getTargetView() == null) {
      return;
    }
    // Both children get the padded inner width; the content gets the full inner height exactly,
    // while the header may take up to that height.
    final int width =
        getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    final int height =
        getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

    final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

    getTargetView().measure(widthSpec, heightSpec);
    refreshHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    // Thresholds are recomputed whenever the header's height changes. Example: a 200 px header
    // with stay offset 0 gives trigger 200 and stay 200; with stay offset 150, stay becomes 150.
    if (triggerRefreshDistance <= 0 || triggerRefreshDistance != refreshHeader.getMeasuredHeight()) {
      Logger.d("onMeasure mTriggerRefreshDistance: "
          + triggerRefreshDistance
          + ", refreshHeader.getMeasuredHeight() : "
          + refreshHeader.getMeasuredHeight());
      triggerRefreshDistance = refreshHeader.getMeasuredHeight();
      stayDistance = refreshHeader.getStayOffset() > 0 ? refreshHeader.getStayOffset() : triggerRefreshDistance;
    }
  }

  /* --------------------
                      Determines whether the target view can scroll up
                      --------------------*/

  public boolean canChildScrollUp() {
    // A callback set through setOnChildScrollUpCallback takes precedence. ListViews use the compat
    // list check, and other views use canScrollVertically with -1, which means upward.
    final View targetView = getTargetView();
    if (childScrollUpCallback != null) {
      return childScrollUpCallback.canChildScrollUp(this, targetView);
    }

    if (targetView instanceof ListView) {
      return ListViewCompat.canScrollList((ListView) targetView, -1);
    }
    return targetView.canScrollVertically(-1);
  }

  public void setOnChildScrollUpCallback(ChildScrollUpCallback callback) {
    childScrollUpCallback = callback;
  }

  /**
   * Lets callers decide whether the content can still scroll up, in place of the built-in checks.
   */
  public interface ChildScrollUpCallback {
    boolean canChildScrollUp(SuperSwipeRefreshLayout parent, View child);
  }

  /* --------------------
                      Touch Event dispatch
                      --------------------*/

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    Logger.v("onInterceptTouchEvent , MotionEvent = " + ev.getAction() + ", mIsBeingDragged = " + isBeingDragged);
    final int action = ev.getActionMasked();
    // Runs before the early exits so the touch flag and any deferred hide are handled even when
    // this layout does not intercept.
    updateUserTouching(ev);
    // Leaves the gesture to the content while it can still scroll up or a nested scroll owns it.
    if (!isEnabled() || canChildScrollUp() || nestedScrollInProgress) {
      Logger.v(
          "onInterceptTouchEvent , canChildScrollUp = " + canChildScrollUp()
              + ", mRefreshing = " + refreshing
              + ", mNestedScrollInProgress = " + nestedScrollInProgress);
      return false;
    }
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = ev.getPointerId(0);
        isBeingDragged = false;
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
          return false;
        }
        // Start point for the slop test in startDragging.
        initialDownY = ev.getY(pointerIndex);
        break;

      case MotionEvent.ACTION_MOVE:
        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
          Logger.e("Got ACTION_MOVE event but don't have an active pointer id.");
          return false;
        }
        final int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
          Logger.v("onInterceptTouchEvent ACTION_MOVE - pointerIndex = " + index);
          return false;
        }
        final float y = ev.getY(index);
        // May set isBeingDragged; returning true below sends the rest of the gesture to
        // onTouchEvent.
        startDragging(y);
        Logger.v("onInterceptTouchEvent ACTION_MOVE - mIsBeingDragged - " + isBeingDragged);
        break;

      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        isBeingDragged = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        break;
    }
    return isBeingDragged;
  }

  private void updateUserTouching(MotionEvent event) {
    // Any action other than up or cancel counts as touching.
    isUserTouching = event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
    // On release, a deferred hide runs here only when no drag or nested scroll is active; a drag
    // release reaches finishSpinner through onTouchEvent, and a nested one through
    // onStopNestedScroll.
    if (!isUserTouching && isCancelPending && !isBeingDragged && !nestedScrollInProgress) {
      finishSpinner();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // As in onInterceptTouchEvent, touch state is updated before the early exits.
    updateUserTouching(ev);
    final int action = ev.getActionMasked();
    int pointerIndex;
    Logger.v("onTouchEvent , MotionEvent = " + ev.getAction() + ", mIsBeingDragged = " + isBeingDragged);
    if (!isEnabled() || canChildScrollUp() || nestedScrollInProgress) {
      Logger.v(
          "onTouchEvent , isEnabled = " + isEnabled()
              + ", canChildScrollUp = " + canChildScrollUp()
              + ", mNestedScrollInProgress = " + nestedScrollInProgress);
      return false;
    }
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        activePointerId = ev.getPointerId(0);
        isBeingDragged = false;
        break;

      case MotionEvent.ACTION_MOVE:
        pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
          Logger.e("Got ACTION_MOVE event but have an invalid active pointer id.");
          return false;
        }
        final float y = ev.getY(pointerIndex);
        startDragging(y);

        if (isBeingDragged) {
          // Movement since the last event. Example: lastMotionY 510 and y 530 give 20; moveSpinner
          // turns that into 12 px, and more damping follows past the trigger distance.
          final int overScrollTop = (int) (y - lastMotionY);
          lastMotionY = y;
          return moveSpinner(overScrollTop);
        }
        break;

      case MotionEvent.ACTION_POINTER_DOWN: {
        pointerIndex = ev.getActionIndex();
        if (pointerIndex < 0) {
          Logger.e("Got ACTION_POINTER_DOWN event but have an invalid action index.");
          return false;
        }
        // A new finger takes over, and lastMotionY moves to it so the next delta is measured from
        // that finger.
        activePointerId = ev.getPointerId(pointerIndex);
        lastMotionY = ev.getY(pointerIndex);
        break;
      }

      case MotionEvent.ACTION_POINTER_UP:
        onSecondaryPointerUp(ev);
        break;

      case MotionEvent.ACTION_UP: {
        pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
          Logger.e("Got ACTION_UP event but don't have an active pointer id.");
          return false;
        }

        // finishSpinner runs only if a drag was under way; a plain tap just clears the pointer.
        if (isBeingDragged) {
          isBeingDragged = false;
          finishSpinner();
        }
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        return false;
      }
      case MotionEvent.ACTION_CANCEL:
        if (isBeingDragged) {
          isBeingDragged = false;
          finishSpinner();
        }
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        return false;
    }

    return true;
  }

  @Override public void requestDisallowInterceptTouchEvent(boolean b) {
    super.requestDisallowInterceptTouchEvent(b);
  }

  /* --------------------
                      NestedScrollingParent
                      --------------------*/

  @Override public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    // Accepts only vertical nested scrolls, and only while enabled with the content not above its
    // resting top.
    final boolean result =
        isEnabled() && getTargetView().getTop() >= 0 && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    Logger.v(
        "onStartNestedScroll top = "
            + getTargetView().getTop()
            + " axes = "
            + (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL)
            + ", result = "
            + result);
    return result;
  }

  @Override public void onNestedScrollAccepted(View child, View target, int axes) {
    nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    // Opens a nested scroll with the outer parent so unused distance can be passed up.
    startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
    nestedScrollInProgress = true;
    Logger.v("onNestedScrollAccepted");
  }

  // The order of continuous slide is onNestedPreScroll -> onNestedScroll -> onStopNestedScroll
  @Override
  public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    // If you scroll up while the header is shown, collapse the header first
    nestedScrollReallyHappened = true;
    final int beforeTargetTop = getTargetView().getTop();
    // An upward scroll (dy > 0) while the content is pulled down first pushes it back, consuming
    // at most its current top. Example: top 30 and dy 50 consume 30 and bring the content to 0,
    // leaving 20 for the outer parent and the child.
    if (dy > 0 && beforeTargetTop > 0) {
      if (beforeTargetTop - dy >= 0) {
        moveSpinner(-dy);
        consumed[1] = dy;
      } else {
        consumed[1] = beforeTargetTop;
        moveSpinner(-consumed[1]);
      }
    }
    final int beforeY = consumed[1];

    // Upload unconsumed rolling distance
    final int[] parentConsumed = parentScrollConsumed;
    // Offers the remainder to the outer parent and adds what it consumed to this layout's share.
    if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
      consumed[0] += parentConsumed[0];
      consumed[1] += parentConsumed[1];
    }
    final int afterY = consumed[1];
    Logger.v(
        "onNestedPreScroll, dx = "
            + dx
            + ", dy = "
            + dy
            + ",targetTop = "
            + beforeTargetTop
            + ",beforeY = "
            + beforeY
            + ", afterY = %s"
            + afterY);
  }

  @Override public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    // Continue to roll down
    nestedScrollReallyHappened = true;

    // Upload unconsumed rolling distance
    dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, parentOffsetInWindow);
    // Adds the outer parent's window shift to the child's leftover; a negative result means
    // scrolling toward the top found nothing left to scroll.
    final int dy = dyUnconsumed + parentOffsetInWindow[1];
    Logger.v(
        "onNestedScroll, dyConsumed = "
            + dyConsumed
            + ", dyUnconsumed = "
            + dyUnconsumed
            + ", dy = "
            + dy
            + ", canChildScrollUp = "
            + canChildScrollUp());
    // Example: dy -40 with the child at its top pulls the content down by 24 px (40 x 0.6).
    if (dy < 0 && !canChildScrollUp()) {
      moveSpinner(Math.abs(dy));
    }
  }

  @Override public int getNestedScrollAxes() {
    return nestedScrollingParentHelper.getNestedScrollAxes();
  }

  @Override public void onStopNestedScroll(View target) {
    Logger.v(
        "onStopNestedScroll"
            + " - mRefreshing = "
            + refreshing
            + ",mIsBeingDragged = "
            + isBeingDragged
            + " mNestedScrollInProgress = "
            + nestedScrollInProgress);

    nestedScrollingParentHelper.onStopNestedScroll(target);
    nestedScrollInProgress = false;
    // Settles only if a nested callback arrived and the content is left pulled down; a nested
    // gesture that moved nothing leaves state alone.
    if (nestedScrollReallyHappened) {
      nestedScrollReallyHappened = false;
      final int currentTop = getTargetView().getTop();
      if (currentTop > 0) {
        finishSpinner();
      }
    }
    // Dispatch up our nested parent
    stopNestedScroll();
  }

  /* --------------------
                      NestedScrollingChild
                      --------------------*/

  @Override public void setNestedScrollingEnabled(boolean enabled) {
    nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
  }

  @Override public boolean isNestedScrollingEnabled() {
    return nestedScrollingChildHelper.isNestedScrollingEnabled();
  }

  @Override public boolean startNestedScroll(int axes) {
    return nestedScrollingChildHelper.startNestedScroll(axes);
  }

  @Override public void stopNestedScroll() {
    nestedScrollingChildHelper.stopNestedScroll();
  }

  @Override public boolean hasNestedScrollingParent() {
    return nestedScrollingChildHelper.hasNestedScrollingParent();
  }

  @Override public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
      int[] offsetInWindow) {
    return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
        offsetInWindow);
  }

  @Override public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  @Override public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    // While the content is pulled down the fling is consumed so the child does not scroll;
    // onStopNestedScroll settles the content instead.
    if (isEnabled() && getTargetView() != null && getTargetView().getTop() > 0) {
      // Consume by spinner
      return true;
    }
    return dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    return dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  /* --------------------
                      dragging event
                      --------------------*/

  private void startDragging(float y) {
    // With no recorded down (initialDownY -1), the start point is placed one pixel past the slop
    // below y, so this very move already counts as a downward drag.
    if (initialDownY < 0) {
      initialDownY = y - touchSlop - 1;
    }
    final float yDiff = y - initialDownY;
    // Once past the slop, lastMotionY is set at the slop edge so the content does not jump by the
    // slop. Example: slop 8, down at 500, move to 520 gives lastMotionY 508 and a first delta of
    // 12.
    if (Math.abs(yDiff) > touchSlop && !isBeingDragged) {
      if (yDiff > 0) {
        lastMotionY = initialDownY + touchSlop;
        isBeingDragged = true;
      } else if (yDiff < 0) {
        lastMotionY = initialDownY - touchSlop;
        isBeingDragged = true;
        // Dragging up only starts while the target is pulled down
        if (getTargetView().getTop() <= 0) {
          isBeingDragged = false;
        }
      }
      Logger.v("startDragging, y = " + y + ", yDiff = " + yDiff + ",mIsBeingDragged = " + isBeingDragged);
    }
  }

  /**
   * Downward deltas move the content by 60% of the finger travel. Upward deltas move it back
   * one-to-one but never above top 0, and return false when it is already at 0. Example: top 20
   * with delta -30 moves by -20.
   */
  private boolean moveSpinner(int overScrollTop) {
    Logger.v("moveSpinner, offset = " + overScrollTop);
    if (overScrollTop > 0) {
      setTargetTopAndBottomOffset((int) (overScrollTop * 0.60f));
      return true;
    } else if (overScrollTop < 0) {
      final View child = getTargetView();
      if (child.getTop() <= 0) {
        return false;
      } else {
        if (child.getTop() + overScrollTop >= 0.0f) {
          setTargetTopAndBottomOffset(overScrollTop);
        } else {
          final int offset = -child.getTop();
          setTargetTopAndBottomOffset(offset);
        }
      }
      return true;
    }
    return false;
  }

  private void finishSpinner() {
    Logger.v(
        "finishSpinner,top = "
            + getTargetView().getTop()
            + ", mTriggerRefreshDistance = "
            + triggerRefreshDistance
            + ",isCancelPending = "
            + isCancelPending);
    // With a deferred hide, content past the trigger distance first settles at the stay position
    // and then hides. If a finger is down again at that point, the flag stays set and the next
    // release tries again. Content not past the trigger hides at once.
    if (isCancelPending) {
      if (getTargetView().getTop() > triggerRefreshDistance) {
        animateOffsetToCorrectPosition(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (!isUserTouching) {
              hideHeaderWithCallback();
            } else {
              Logger.v("user touching，pending again");
            }
          }
        });
      } else {
        hideHeaderWithCallback();
      }
    } else {
      if (getTargetView().getTop() > triggerRefreshDistance) {// if return to the trigger distance, do refresh
        // Already refreshing only resettles at stayDistance; otherwise setRefreshing(true) both
        // notifies the listener and animates.
        if (refreshing) {
          animateOffsetToCorrectPosition(null);
        } else {
          setRefreshing(true);
        }
      } else {
        // Short of the trigger, the content slides back and reset runs when that ends.
        animateOffsetToStartPosition();
      }
    }
  }

  /* --------------------
                      child view animate
                      --------------------*/

  private void animateOffsetToCorrectPosition(AnimatorListenerAdapter animatorListener) {
    final int startTop = getTargetView().getTop();
    Logger.v("animateOffsetToCorrectPosition, startOffset = " + startTop);
    // A settle already running is left alone, and the listener passed in is then not attached.
    if (correctPositionAnimator != null && correctPositionAnimator.isRunning()) {
      Logger.v("animation is running，ignore to correct position");
      return;
    }
    // Animates the top to stayDistance over 300 ms with the elastic interpolator.
    correctPositionAnimator = ValueAnimator.ofInt(startTop, stayDistance);
    correctPositionAnimator.setInterpolator(returnInterpolator);
    correctPositionAnimator.setDuration(300L);
    if (animatorListener != null) {
      correctPositionAnimator.addListener(animatorListener);
    }
    correctPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        int toOffset = (int) animation.getAnimatedValue();
        // Applies only the difference from the current top, so currentOffset stays in step.
        // Example: value 180 with top 200 applies -20.
        int offset = toOffset - getTargetView().getTop();
        setTargetTopAndBottomOffset(offset);
      }
    });
    correctPositionAnimator.start();
  }

  private void animateOffsetToStartPosition() {
    final int startTop = getTargetView().getTop();
    Logger.v("animateOffsetToStartPosition, startOffset = " + startTop);
    // A slide-back already running is left to finish.
    if (startPositionAnimator != null && startPositionAnimator.isRunning()) {
      Logger.v("animation is running，ignore to start position");
      return;
    }
    startPositionAnimator = ValueAnimator.ofInt(startTop, 0);
    startPositionAnimator.setInterpolator(decelerateInterpolator);
    startPositionAnimator.setDuration(400);
    startPositionAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Also runs after a cancel, since the animator reports an end after cancelling.
        reset();
      }
    });
    startPositionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        int toOffset = (int) animation.getAnimatedValue();
        int offset = toOffset - getTargetView().getTop();
        setTargetTopAndBottomOffset(offset);
      }
    });
    startPositionAnimator.start();
  }

  /* --------------------
                      setting
                      --------------------*/

  void setTargetTopAndBottomOffset(int offset) {
    // The only place the content moves; offsets are relative to its current top.
    View target = getTargetView();
    if (target != null) {
      Logger.v("setTargetTopAndBottomOffset , offset = " + offset + ", top = " + target.getTop());
      // Example with trigger 200: at top 250 a 10 px pull becomes 5; past 400 it becomes 2. Upward
      // offsets are never damped.
      if (offset > 0 && target.getTop() > triggerRefreshDistance) {
        // 阻尼效果，手指滑动距离越大，内部元素下移距离越小
        offset = (int) (target.getTop() > triggerRefreshDistance * 2 ? offset * 0.2f : offset * 0.5f);
      }
      // A zero offset, including one damped down to 0, moves nothing, yet the listener below still
      // receives it.
      if (offset != 0) {
        ViewCompat.offsetTopAndBottom(target, offset);
        refreshHeader.moveHeader(this, offset);
        currentOffset += offset;
      }
      if (offsetUpdateListener != null) {
        offsetUpdateListener.onOffsetChanged(offset, isBeingDragged);
        Logger.v(
            "mTopAndBottomOffsetUpdateListener , targetView.top: "
                + target.getTop()
                + ", offset = "
                + offset
                + ", mIsBeingDragged : "
                + isBeingDragged);
      }
    } else {
      Logger.v("setTargetTopDistance ,mTarget is null, offset = " + offset);
    }
  }

  private void onSecondaryPointerUp(MotionEvent ev) {
    // Only reassigns when the lifted finger was the active one. The replacement is index 1 if
    // index 0 left, else index 0, and lastMotionY jumps to it so the next delta does not leap.
    final int pointerIndex = ev.getActionIndex();
    final int pointerId = ev.getPointerId(pointerIndex);
    if (pointerId == activePointerId) {
      // This was our active pointer going up. Choose a new
      // active pointer and adjust accordingly.
      final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
      activePointerId = ev.getPointerId(newPointerIndex);
      lastMotionY = ev.getY(newPointerIndex);
    }
  }

  public void setOnTopAndBottomOffsetUpdateListener(OffsetUpdateListener listener) {
    offsetUpdateListener = listener;
  }

  /**
   * Called from setRefreshing each time refreshing turns on, before the header shows.
   */
  public interface RefreshListener {
    void onRefresh();
  }

  /**
   * Receives each applied offset after damping, not the absolute top, plus whether a finger drag
   * was active.
   */
  public interface OffsetUpdateListener {
    // top distance, whether the drag
    void onOffsetChanged(int offset, boolean isDrag);
  }
}
