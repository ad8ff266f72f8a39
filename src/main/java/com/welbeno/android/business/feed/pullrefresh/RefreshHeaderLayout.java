/*
 * Abstract FrameLayout base for the pull-to-refresh header that SuperSwipeRefreshLayout drives.
 * The layout passes itself and each content move to moveHeader, and calls showHeader or
 * hideHeader. It calls reset when the content returns to rest, and reads getStayOffset for where
 * the content settles while refreshing. It only slides the content back after hideHeader's
 * listener reports the animation end.
 */
package com.welbeno.android.business.feed.pullrefresh;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新 Header
 */
public abstract class RefreshHeaderLayout extends FrameLayout {

  /**
   * Each shorter constructor hands on to the next, so all setup goes through the three-argument
   * one with default style 0.
   */
  public RefreshHeaderLayout(Context context) {
    this(context, null);
  }

  public RefreshHeaderLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 重置
   */
  public abstract void reset();

  /**
   * 移动offset发生改变时
   *
   * @param offset offset偏移量
   */
  public abstract void moveHeader(SuperSwipeRefreshLayout refreshLayout, int offset);

  /**
   * 显示Header
   */
  public abstract void showHeader(SuperSwipeRefreshLayout refreshLayout,
      Animator.AnimatorListener animatorListener);

  /**
   * 隐藏Header
   */
  public abstract void hideHeader(SuperSwipeRefreshLayout refreshLayout,
      Animator.AnimatorListener animatorListener);

  /**
   * 获取Header显示下拉刷新时的offset
   */
  public abstract int getStayOffset();
}
