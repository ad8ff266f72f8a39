/*
 * Builds a clip path shaped like a trapezoid or parallelogram whose left and right edges may
 * slant, rounding the corners of any side with arcs enabled. createClipPath places each vertex
 * from that side's angle and the height, then calls addCorner for left-top, left-bottom,
 * right-bottom and right-top in that order, so the outline runs anticlockwise on screen. A side
 * whose angle is outside (0, π) or whose top arc size is not positive is drawn straight.
 */
package com.welbeno.android.common.cliplayout.shape

import android.graphics.Path
import android.view.View
import com.welbeno.android.common.cliplayout.path.ClipPathCalculator
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * @description 圆弧形式, 支持同侧两个圆弧不一样.
 */
class RoundCornerPath(
    private val leftArcHeight: Float = 0f,
    private val leftArcAngle: Double = 0.0,
    private val rightArcHeight: Float = 0f,
    private val rightArcAngle: Double = 0.0,
    private val leftArcHeigh2: Float? = null,
    private val rightArcHeigh2: Float? = null,
) : ClipPathCalculator {

    enum class Corner {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM;
    }

    /**
     * Reuses the caller's path after reset, so no earlier contours survive; view is never read.
     */
    override fun createClipPath(path: Path?, view: View?, width: Int, height: Int): Path {
        val resultPath = path ?: Path()
        resultPath.reset()
        // Bottom corners use the second sizes; when those are null they fall back to the top size,
        // so a top size of 12 gives 12 at both corners.
        val leftArcHeight2 = leftArcHeigh2 ?: leftArcHeight
        val rightArcHeight2 = rightArcHeigh2 ?: rightArcHeight
        //左侧
        if (leftArcAngle > 0 && leftArcAngle < Math.PI && leftArcHeight > 0) {
            // For an obtuse top angle, the top-left vertex moves right by height / tan(π − angle);
            // height 100 and angle 3π/4 put it at (100, 0).
            if (leftArcAngle > Math.PI / 2) {
                addCorner(
                    path = resultPath,
                    corner = Corner.LEFT_TOP,
                    arcSize = leftArcHeight,
                    arcAngle = leftArcAngle,
                    xOffset = (height / tan(Math.PI - leftArcAngle)).toFloat(),
                    yOffset = 0f
                )
                addCorner(
                    path = resultPath,
                    corner = Corner.LEFT_BOTTOM,
                    arcSize = leftArcHeight2,
                    arcAngle = Math.PI - leftArcAngle,
                    xOffset = 0f,
                    yOffset = height.toFloat()
                )
            } else {
                // For an acute or right angle, the top vertex stays at the origin and the bottom
                // one shifts by height / tan(angle); at π/2 that shift is about 0.
                addCorner(
                    path = resultPath,
                    corner = Corner.LEFT_TOP,
                    arcSize = leftArcHeight,
                    arcAngle = leftArcAngle,
                    xOffset = 0f,
                    yOffset = 0f
                )
                addCorner(
                    path = resultPath,
                    corner = Corner.LEFT_BOTTOM,
                    arcSize = leftArcHeight2,
                    arcAngle = Math.PI - leftArcAngle,
                    xOffset = (height / tan(leftArcAngle)).toFloat(),
                    yOffset = height.toFloat()
                )
            }
        } else {
            // After reset the current point is (0, 0), so this draws a straight left edge down
            // from the origin.
            resultPath.lineTo(0f, height.toFloat())
        }
        //右侧
        if (rightArcAngle > 0 && rightArcAngle < Math.PI && rightArcHeight > 0) {
            // Mirrors the left side: an acute top-right keeps the top vertex at width and pulls
            // the bottom one in by height / tan(angle); otherwise the top vertex is pulled in.
            if (rightArcAngle < Math.PI / 2) {
                addCorner(
                    path = resultPath,
                    corner = Corner.RIGHT_BOTTOM,
                    arcSize = rightArcHeight2,
                    arcAngle = Math.PI - rightArcAngle,
                    xOffset = width.toFloat() - (height / tan(rightArcAngle)).toFloat(),
                    yOffset = height.toFloat()
                )
                addCorner(
                    path = resultPath,
                    corner = Corner.RIGHT_TOP,
                    arcSize = rightArcHeight,
                    arcAngle = rightArcAngle,
                    xOffset = width.toFloat(),
                    yOffset = 0f
                )
            } else {
                addCorner(
                    path = resultPath,
                    corner = Corner.RIGHT_BOTTOM,
                    arcSize = rightArcHeight2,
                    arcAngle = Math.PI - rightArcAngle,
                    xOffset = width.toFloat(),
                    yOffset = height.toFloat()
                )
                addCorner(
                    path = resultPath,
                    corner = Corner.RIGHT_TOP,
                    arcSize = rightArcHeight,
                    arcAngle = rightArcAngle,
                    xOffset = width.toFloat() - (height / tan(Math.PI - rightArcAngle)).toFloat(),
                    yOffset = 0f
                )
            }
        } else {
            // Straight right edge, then the top edge back to the origin.
            resultPath.lineTo(width.toFloat(), height.toFloat())
            resultPath.lineTo(width.toFloat(), 0f)
            resultPath.lineTo(0f, 0f)
        }
        return resultPath
    }

    /**
     * Rounds the vertex (xOffset, yOffset) with interior angle arcAngle, which callers keep inside
     * (0, π) so tan(arcAngle / 2) stays positive.
     */
    private fun addCorner(
        path: Path,
        corner: Corner,
        arcSize: Float,
        arcAngle: Double,
        xOffset: Float,
        yOffset: Float
    ) {
        // This is the distance from the vertex to where the curve meets each edge, as for a circle
        // of radius arcSize; arcSize 10 gives 10 at a right angle and about 17.3 at π/3.
        val arcMove = arcSize / tan(arcAngle / 2).toFloat()
        val radius = Math.PI - arcAngle
        // Splits arcMove along the slanted edge; at a right angle xDiff is 0 and yDiff equals
        // arcMove.
        val xDiff = cos(radius).toFloat() * arcMove
        val yDiff = sin(radius).toFloat() * arcMove

        var startX = 0f
        var startY = 0f
        var arcStartX = 0f
        var arcStartY = 0f
        var arcEndX = 0f
        var arcEndY = 0f
        when (corner) {
            Corner.LEFT_TOP -> {
                startX = xOffset + arcMove
                startY = yOffset

                arcStartX = xOffset - xDiff
                arcStartY = yOffset + yDiff

                arcEndX = xOffset
                arcEndY = yOffset

                path.moveTo(startX, startY)
            }
            Corner.LEFT_BOTTOM -> {
                startX = xOffset - xDiff
                startY = yOffset - yDiff

                arcStartX = xOffset + arcMove
                arcStartY = yOffset

                arcEndX = xOffset
                arcEndY = yOffset
            }
            Corner.RIGHT_BOTTOM -> {
                startX = xOffset - arcMove
                startY = yOffset

                arcStartX = xOffset + xDiff
                arcStartY = yOffset - yDiff

                arcEndX = xOffset
                arcEndY = yOffset
            }
            Corner.RIGHT_TOP -> {
                startX = xOffset + xDiff
                startY = yOffset + yDiff

                arcStartX = xOffset - arcMove
                arcStartY = yOffset

                arcEndX = xOffset
                arcEndY = yOffset
            }
        }
        path.lineTo(startX, startY)
        // The vertex is the control point, so the curve bends toward the corner without reaching
        // it.
        path.quadTo(arcEndX, arcEndY, arcStartX, arcStartY)
        if (corner == Corner.RIGHT_TOP) {
            // Closes the top edge back to the origin.
            path.lineTo(0f, 0f)
        }
    }

}
