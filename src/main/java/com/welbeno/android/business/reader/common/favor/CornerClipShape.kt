/*
 * Builds a clip outline for a width-by-height box whose left and right edges can lean by a given
 * angle, with the leaning corners rounded. createClipPath walks the outline from the top-left down
 * the left side, along the bottom, and up the right side, handing each leaning corner to
 * drawCorner, which draws a straight run to the corner and a quadratic curve around it. The right
 * side always ends at the origin, and a side only leans when its angle, in radians, is strictly
 * between 0 and PI and its radius is positive.
 */
package com.welbeno.android.business.reader.common.favor

import android.graphics.Path
import android.view.View
import com.welbeno.android.common.cliplayout.path.ClipPathCalculator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class CornerClipShape(
    private val leftRadius: Float = 0f,
    private val leftAngle: Double = 0.0,
    private val rightRadius: Float = 0f,
    private val rightAngle: Double = 0.0,
) : ClipPathCalculator {

    /**
     * Reuses the caller's path when one is passed, resetting it so outlines do not pile up, and
     * returns that same object. Before any moveTo, lineTo starts from (0,0), so the straight-edge
     * branches trace a plain rectangle.
     */
    override fun createClipPath(path: Path?, view: View?, width: Int, height: Int): Path {
        val ret = (path ?: Path()).apply {
            reset()
            // 0 <= angle <= 180
            // 0 <= radius
            if (leftAngle > 0.0 && leftAngle < PI && leftRadius > 0F) {
                // This is an exact double comparison, so only an angle equal to 0.5 * PI takes the
                // straight-edge branch.
                if (leftAngle != 0.5 * PI) {
                    // left top
                    if (leftAngle > 0.5 * PI) {
                        // left angle > 90 degree
                        drawCorner(this,
                            Corner.LEFT_TOP,
                            leftRadius,
                            leftAngle,
                            cornerx = ((height / tan(PI - leftAngle)).toFloat()),
                            cornery = 0F)
                        // With radius 0, xradius and both offsets are 0, so the start and stop
                        // points both equal (0, height) and this reduces to a plain line to the
                        // bottom-left.
                        drawCorner(this,
                            Corner.LEFT_BOTTOM,
                            0F,
                            PI - leftAngle,
                            cornerx = 0f,
                            cornery = (height).toFloat())
                    } else {
                        // left angle < 90 degree
                        drawCorner(this,
                            Corner.LEFT_TOP,
                            leftRadius,
                            leftAngle,
                            cornerx = (0F),
                            cornery = 0F)
                        // Example: height 100 and an angle of PI/4 put this vertex at (100, 100),
                        // since tan(PI/4) is 1.
                        drawCorner(this,
                            Corner.LEFT_BOTTOM,
                            leftRadius,
                            PI - leftAngle,
                            cornerx = ((height / tan(leftAngle)).toFloat()),
                            cornery = height.toFloat())
                    }
                    // left top and bottom
                } else {
                    // 90 degree
                    lineTo(0F, height.toFloat())
                }
            } else {
                // no angle
                lineTo(0f, height.toFloat())
            }
            // 0 <= angle <= 180
            // 0 <= radius

            if (rightAngle > 0.0 && rightAngle < PI && rightRadius > 0F) {
                // The right-side branches mirror the left ones, inset from width instead of from
                // 0.
                if (rightAngle != 0.5 * PI) {
                    // right bottom and top
                    if (rightAngle < 0.5 * PI) {
                        // right angle < 90 degree
                        drawCorner(this,
                            Corner.RIGHT_BOTTOM,
                            rightRadius,
                            PI - rightAngle,
                            cornerx = ((width) - (height / tan(rightAngle)).toFloat()),
                            cornery = (height).toFloat())
                        // The RIGHT_TOP call also appends the final line back to (0,0).
                        drawCorner(this,
                            Corner.RIGHT_TOP,
                            rightRadius,
                            rightAngle,
                            cornerx = (width).toFloat(),
                            cornery = 0f)
                    } else {
                        // right angle > 90 degree
                        drawCorner(this,
                            Corner.RIGHT_BOTTOM,
                            rightRadius,
                            PI - rightAngle,
                            cornerx = (width).toFloat(),
                            cornery = (height).toFloat())
                        drawCorner(this,
                            Corner.RIGHT_TOP,
                            rightRadius,
                            rightAngle,
                            cornerx = ((width) - (height / tan(PI - rightAngle)).toFloat()),
                            cornery = 0f)
                    }
                } else {
                    // 90 degree
                    lineTo(width.toFloat(), height.toFloat())
                    lineTo(width.toFloat(), 0F)
                    lineTo(0F, 0F)
                }
            } else {
                // This is a vertical right edge, then the top edge back to the origin.
                lineTo(width.toFloat(), height.toFloat())
                lineTo(width.toFloat(), 0F)
                lineTo(0F, 0F)
            }
        }
        return ret
    }

    /**
     * Selects which tangent points drawCorner computes around the vertex (cornerx, cornery).
     */
    enum class Corner {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }

    /**
     * xradius is the distance from the vertex to each tangent point. Example: angle PI/3 and
     * radius 10 give xradius ≈ 17.32. For LEFT_TOP at (0,0) the start is (17.32, 0). theTan is
     * (cos(2PI/3), sin(2PI/3)) · 17.32 ≈ (-8.66, 15), so the stop is (8.66, 15), which lies on the
     * edge running down at 60 degrees. The vertex then serves as the quadTo control point.
     */
    private fun drawCorner(
        path: Path,
        corner: Corner,
        radius: Float,
        angle: Double,
        cornerx: Float,
        cornery: Float
    ) {
        // x = r / tan(a / 2): 角顶点到切点的距离
        val xradius = (radius / tan(angle.div(2)).toFloat())
        // Offset from the vertex to the tangent point on the slanted edge, found by rotating
        // xradius by PI - angle. Each corner applies it with its own signs.
        val theTan = (PI - angle).let { pangle ->
            val x = cos(pangle).toFloat().times(xradius)
            val y = sin(pangle).toFloat().times(xradius)
            x to y
        }
        var startX = 0F
        var startY = 0F
        var stopX = 0F
        var stopY = 0F
        when (corner) {
            Corner.LEFT_TOP -> {
                startX = xradius + cornerx
                startY = cornery
                stopX = cornerx - theTan.first
                stopY = cornery + theTan.second
                // Only the top-left corner opens a new contour; every other corner continues from
                // the current point.
                path.moveTo(startX, cornery)
            }
            Corner.LEFT_BOTTOM -> {
                startX = cornerx - theTan.first
                startY = cornery - theTan.second
                stopX = cornerx + xradius
                stopY = cornery
            }
            Corner.RIGHT_BOTTOM -> {
                startX = cornerx - xradius
                startY = cornery
                stopX = cornerx + theTan.first
                stopY = cornery - theTan.second
            }
            Corner.RIGHT_TOP -> {
                startX = cornerx + theTan.first
                startY = cornery + theTan.second
                stopX = cornerx - xradius
                stopY = cornery
            }
        }
        path.lineTo(startX, startY)
        path.quadTo(cornerx, cornery, stopX, stopY)
        // Comparing names here gives the same result as comparing the enum values.
        if (corner.name == Corner.RIGHT_TOP.name) {
            path.lineTo(0F,0F)
        }
    }
}
