/*
 * A frame layout built once in its constructor, holding a single centred ImageView that shows a
 * SilentLoadingDrawable at the common loading height. The drawable is fixed for the life of the
 * layout, and setImageSize can later change the image size.
 */
package com.welbeno.android.common.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welbeno.android.common_uicomponents.R;

public class LoadMoreLoadingFrameLayout extends FrameLayout {
  private SilentLoadingDrawable loadingDrawable;

  public LoadMoreLoadingFrameLayout(Context context) {
    this(context, null);
  }

  public LoadMoreLoadingFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadMoreLoadingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ImageView imageView = new ImageView(getContext());
    loadingDrawable = new SilentLoadingDrawable(context);
    imageView.setImageDrawable(loadingDrawable);
    int size = getContext().getResources().getDimensionPixelSize(R.dimen.common_layout_loading_height);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
    layoutParams.gravity = Gravity.CENTER;
    addView(imageView, layoutParams);
  }

  /**
   * Acts on child 0 only when it is an ImageView. Width and height get the same value, so the
   * image stays square.
   */
  public void setImageSize(int pxSize) {
    View firstView = getChildAt(0);
    if (firstView instanceof ImageView) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstView.getLayoutParams();
      layoutParams.width = pxSize;
      layoutParams.height = pxSize;
      firstView.setLayoutParams(layoutParams);
    }
  }
}
