package com.welbeno.android.common.cliplayout;

import android.graphics.Canvas;
import android.view.View;

/**
 * A layout that clips its children to the shapes of a ClipConfig while drawing them.
 */
public interface ClipLayout {

    void setClipConfig(ClipConfig clipConfig);

    void beginClip(Canvas canvas, View child, long drawingTime);

    void endClip(Canvas canvas, View child, long drawingTime);
}
