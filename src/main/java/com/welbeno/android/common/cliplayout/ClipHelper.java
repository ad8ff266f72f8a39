package com.welbeno.android.common.cliplayout;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import com.welbeno.android.common_uicomponents.R;

/**
 * Does the clipping of a ClipLayout: before a child draws, the canvas is clipped to the path of
 * the layout's config, or of the child's own config tag, laid over the child's bounds; after it
 * draws, the canvas is restored. A child with no config draws unclipped.
 */
public class ClipHelper {

    private final View layout;
    private ClipConfig clipConfig;
    private final Path path = new Path();
    private int saveCount = -1;

    public ClipHelper(View layout) {
        this.layout = layout;
    }

    public void setClipConfig(ClipConfig clipConfig) {
        this.clipConfig = clipConfig;
        layout.invalidate();
    }

    public void beginClip(Canvas canvas, View child, long drawingTime) {
        ClipConfig config = clipConfig;
        if (config == null) {
            Object tag = child.getTag(R.id.clip_layout_config);
            config = tag instanceof ClipConfig ? (ClipConfig) tag : null;
        }
        if (config == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
            saveCount = -1;
            return;
        }
        saveCount = canvas.save();
        Path clipPath = config.getClipPathCalculator().createClipPath(path, child, child.getWidth(), child.getHeight());
        canvas.translate(child.getLeft(), child.getTop());
        canvas.clipPath(clipPath);
        canvas.translate(-child.getLeft(), -child.getTop());
    }

    public void endClip(Canvas canvas, View child, long drawingTime) {
        if (saveCount >= 0) {
            canvas.restoreToCount(saveCount);
            saveCount = -1;
        }
    }

    /**
     * The path is rebuilt on every draw, so a new layout needs only a redraw.
     */
    public void onRequestLayout() {
        layout.invalidate();
    }
}
