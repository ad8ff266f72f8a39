/*
 * A frame layout that shows a centred ImageView playing a LoadingDrawable, sized to the common
 * loading height. setupView builds the child in the constructor and runs again whenever
 * setLottieDrawable swaps the drawable. setImageSize resizes that child afterwards.
 */
package com.welbeno.android.common.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieDrawable;
import com.welbeno.android.common_uicomponents.R;

public class DragonLoadingFrameLayout extends FrameLayout {
  /**
   * Field initialisers run after the FrameLayout constructor, so getContext() is already usable
   * here, before setupView.
   */
  private ImageView imageView = new ImageView(getContext());
  private LoadingDrawable lottieDrawable;

  public DragonLoadingFrameLayout(Context context) {
    this(context, null);
  }

  public DragonLoadingFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DragonLoadingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setupView();
  }

  private void setupView() {
    // Keeps a drawable already given through setLottieDrawable and creates the default only when
    // none exists.
    if (lottieDrawable == null) {
      lottieDrawable = new LoadingDrawable(getContext());
    }
    imageView.setImageDrawable(lottieDrawable);
    int size = getContext().getResources().getDimensionPixelSize(R.dimen.common_layout_loading_height);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
    layoutParams.gravity = Gravity.CENTER;
    // Removing first lets setupView run again without adding the same child twice. Re-adding
    // applies fresh layout params, so a size set through setImageSize returns to the dimension
    // value.
    removeView(imageView);
    addView(imageView, layoutParams);
  }

  public void setImageSize(int pxSize) {
    // Resizes only when child 0 is an ImageView; otherwise nothing changes.
    View firstView = getChildAt(0);
    if (firstView instanceof ImageView) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstView.getLayoutParams();
      layoutParams.width = pxSize;
      layoutParams.height = pxSize;
      firstView.setLayoutParams(layoutParams);
    }
  }

  public void setLottieDrawable(LoadingDrawable loadingDrawable) {
    this.lottieDrawable = loadingDrawable;
    setupView();
  }

  public LottieDrawable getLottieDrawable() {
    return lottieDrawable;
  }
}
