/*
 * Interface with one method that produces a clip Path for a child view of a given size.
 */
package com.welbeno.android.common.cliplayout.path;

import android.graphics.Path;
import android.view.View;

public interface ClipPathCalculator {
  Path createClipPath(Path path, View child, int width, int height);
}
