/*
 * A FrameLayout that routes every child's drawing through its own ClipHelper. drawChild calls
 * beginClip, lets FrameLayout draw the child, and then calls endClip on the same canvas, so the
 * helper brackets each child's draw. setClipConfig hands the configuration straight to the helper.
 * Each layout request is also passed to the helper, but only once the helper exists.
 */
package com.welbeno.android.common.cliplayout.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welbeno.android.common.cliplayout.ClipConfig;
import com.welbeno.android.common.cliplayout.ClipHelper;
import com.welbeno.android.common.cliplayout.ClipLayout;

/**
 * Frame layout whose children are drawn through a {@link ClipHelper}.
 */
public class Toon2IrregularFrameLayout extends FrameLayout implements ClipLayout {

  ClipHelper clipHelper = new ClipHelper(this);

  public Toon2IrregularFrameLayout(Context context) {
    this(context, null);
  }

  public Toon2IrregularFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Toon2IrregularFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setClipConfig(ClipConfig clipConfig) {
    clipHelper.setClipConfig(clipConfig);
  }

  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    beginClip(canvas, child, drawingTime);
    // The child's draw result is held so that endClip still runs after the child is drawn.
    // beginClip and endClip therefore always pair up around one child on one canvas.
    boolean draw = super.drawChild(canvas, child, drawingTime);
    endClip(canvas, child, drawingTime);
    return draw;
  }

  public void beginClip(Canvas canvas, View child, long drawingTime) {
    clipHelper.beginClip(canvas, child, drawingTime);
  }

  public void endClip(Canvas canvas, View child, long drawingTime) {
    clipHelper.endClip(canvas, child, drawingTime);
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
    // Called from the super constructor before the helper is created
    if (clipHelper == null) return;
    clipHelper.onRequestLayout();
  }
}
