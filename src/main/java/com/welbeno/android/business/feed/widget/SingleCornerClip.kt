/*
 * Builds a clip outline whose top edge is a straight slant from the top-left corner down to a
 * point 16 dp below the top-right corner. Both slant corners are rounded by quadratic curves, and
 * the other edges follow the view bounds. Each curve's tangent length is radius /
 * tan(interiorAngle / 2), using one 8 dp radius.
 */
package com.welbeno.android.business.feed.widget

import android.content.Context
import android.graphics.Path
import android.view.View
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.cliplayout.path.ClipPathCalculator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class SingleCornerClip(context: Context) : ClipPathCalculator {
  private val radius =
    8 *
      BaseApplication2.inst.getResources().getDisplayMetrics().density +
      .5f

  override fun createClipPath(path: Path?, view: View?, width: Int, height: Int): Path {
    val roundedPath = path ?: Path()
    // 定义指定的宽度和高度
    val NEW_WIDTH =
      16 *
        BaseApplication2.inst.getResources().getDisplayMetrics().density +
        .5f // 指定的宽度
    // Used as the slant's horizontal run, while NEW_WIDTH is its vertical drop.
    val NEW_HEIGHT = width.toDouble() // 指定的高度
    with(roundedPath) {
      reset()

      // 计算斜边与指定高度的夹角
      val degree = Math.atan2(NEW_HEIGHT, NEW_WIDTH.toDouble())

      // At (width, NEW_WIDTH) the right edge meets the slant at PI - degree, giving this short
      // tangent; startX, startY is the point that far along the slant.
      val triangleSideLength = radius / tan((PI - degree) / 2)

      val startX = NEW_HEIGHT - triangleSideLength * sin(degree)
      val startY = NEW_WIDTH - triangleSideLength * cos(degree)

      // At the origin the slant meets the left edge at degree, so r2 is the tangent there; h5 is
      // the x and h4 the y of the point r2 along the slant.
      val r2 = radius / tan(degree / 2)
      val h4 = (r2 * sin(Math.PI / 2 - degree)).toFloat()
      val h5 = r2 * cos(Math.PI / 2 - degree)

      // The path starts on the right edge below the slant corner; after the bottom-right corner,
      // filling closes it back up the right edge.
      moveTo(width.toFloat(), (NEW_WIDTH + triangleSideLength).toFloat())
      quadTo(width.toFloat(), NEW_WIDTH.toFloat(), startX.toFloat(), startY.toFloat())
      lineTo(h5.toFloat(), h4.toFloat())
      quadTo(0f, 0f, 0f, r2.toFloat())
      lineTo(0f, height.toFloat())

      lineTo(width.toFloat(), height.toFloat())
    }
    return roundedPath
  }
}
