/*
 * Builds a clip outline for a view: a four-sided shape that fills the view bounds except that one
 * side is a slanted edge, with both corners on that slant rounded by quadratic curves. The caller
 * passes a Path to reuse, or null. createClipPath resets that path and fills it for the given
 * width and height, and the Corner value picks the variant. Each rounded corner uses the tangent
 * length radius / tan(interiorAngle / 2), so each curve starts and ends the same distance from the
 * sharp corner it replaces.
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

class CornerClip(
    private val context: Context,
    private val corner: Corner
) : ClipPathCalculator {
    /**
     * Corner radius of 8 dp in pixels, read from the application's display density rather than the
     * passed context; density 3 gives 24.5.
     */
    private val leftRadius =
        8 * BaseApplication2.inst.getResources().getDisplayMetrics().density +
                .5f
    private val rightRadius =
        8 * BaseApplication2.inst.getResources().getDisplayMetrics().density +
                .5f

    override fun createClipPath(path: Path?, view: View?, width: Int, height: Int): Path {
        val roundedPath = path ?: Path()
        with(roundedPath) {
            reset()
            // 角度大小，值越大，角度越小
            val degree = Math.atan2(1.0, 0.10251000000000002)
            when (corner) {
                Corner.RIGHT_TOP -> {
                    // The slant runs from the bottom-left corner (0, height) to (h1, 0) on the top
                    // edge, so h1 is its horizontal run: height times the second atan2 argument.
                    val h1 = height / tan(degree)
                    // At (h1, 0) the top edge and the slant meet at the obtuse angle PI - degree,
                    // so r is the distance from that corner to where the rounding curve touches
                    // each edge.
                    val r = rightRadius / tan((PI - degree) / 2)
                    val startX = h1 + r
                    val h2 = h1 - r * cos(degree)
                    val h3 = r * sin(degree)
                    // At (0, height) the slant meets the bottom edge at the acute angle degree,
                    // which needs the longer tangent r2; h4 and h5 are the point r2 along the
                    // slant from that corner.
                    val r2 = rightRadius / tan(degree / 2)
                    val h4 = (r2 * Math.sin(Math.PI / 2 - degree)).toFloat()
                    val h5 = (height - r2 * cos(Math.PI / 2 - degree)).toFloat()
                    // The path goes from the top edge, curves round the upper slant corner, runs
                    // down the slant, curves round the lower corner, then follows the bottom and
                    // right edges; filling closes it back to startX.
                    moveTo(startX.toFloat(), 0f)
                    quadTo(h1.toFloat(), 0f, h2.toFloat(), h3.toFloat())
                    lineTo(h4, h5)
                    quadTo(0f, height.toFloat(), r2.toFloat(), height.toFloat())
                    lineTo(width.toFloat(), height.toFloat())
                    lineTo(width.toFloat(), 0f)
                }
                // h1 - h2 here equals h2 in RIGHT_TOP, so this branch traces the same points as
                // RIGHT_TOP.
                Corner.RIGHT_BOTTOM -> {
                    val h1 = height / tan(degree)
                    val r = rightRadius / tan((PI - degree) / 2)
                    val startX = h1 + r
                    val h2 = r * cos(degree)
                    val h3 = r * sin(degree)
                    val r2 = rightRadius / tan(degree / 2)
                    val h4 = (r2 * sin(Math.PI / 2 - degree)).toFloat()
                    val h5 = (height - r2 * cos(Math.PI / 2 - degree)).toFloat()
                    moveTo(startX.toFloat(), 0f)
                    quadTo(h1.toFloat(), 0f, (h1 - h2).toFloat(), h3.toFloat())
                    lineTo(h4, h5)
                    quadTo(0f, height.toFloat(), r2.toFloat(), height.toFloat())
                    lineTo(width.toFloat(), height.toFloat())
                    lineTo(width.toFloat(), 0f)
                }
                Corner.LEFT -> {
                    // Here the slant runs from the top-right corner (width, 0) down to (h1,
                    // height), so the acute corner is at the top and takes the longer tangent r,
                    // while the obtuse bottom corner takes h4.
                    val h1 = width - height / tan(degree)
                    val r = leftRadius / tan(degree / 2)
                    val endX = width - r
                    val h2 = r * cos(degree)
                    val h3 = r * cos(PI / 2 - degree)
                    val h4 = leftRadius / tan((PI - degree) / 2)
                    val h5 = h1 + h4 * cos(degree)
                    val h6 = height - h4 * sin(degree)
                    // No moveTo follows reset, so Path starts this contour at the origin (0, 0),
                    // which is the shape's top-left corner.
                    lineTo(endX.toFloat(), 0f)
                    quadTo(width.toFloat(), 0f, (width - h2).toFloat(), h3.toFloat())
                    lineTo(h5.toFloat(), h6.toFloat())
                    quadTo(h1.toFloat(), height.toFloat(), (h1 - h4).toFloat(), height.toFloat())
                    lineTo(0f, height.toFloat())
                    lineTo(0f, 0f)
                }
            }
        }
        return roundedPath
    }

    enum class Corner {
        RIGHT_TOP, RIGHT_BOTTOM, LEFT
    }
}
