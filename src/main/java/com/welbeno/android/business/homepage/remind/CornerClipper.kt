/*
 * Builds a clip outline whose left and right edges may slant, with optional rounded corners.
 * createClipPath traces down the left edge, across the bottom, up the right edge and back along
 * the top to (0,0). It calls addCorner in that order, because only LEFT_TOP starts a contour and
 * only RIGHT_TOP returns to the origin. Angles are in radians.
 */
package com.welbeno.android.business.homepage.remind

import android.graphics.Path
import android.view.View
import com.welbeno.android.common.cliplayout.path.ClipPathCalculator
import kotlin.math.cos
import kotlin.math.sin

/**
 * 按左右两侧的角度和圆角半径裁剪View的轮廓
 */
class CornerClipper(
    private val leftRadius: Float = 0f,
    private val leftAngle: Double = 0.0,
    private val rightRadius: Float = 0f,
    private val rightAngle: Double = 0.0
) : ClipPathCalculator {

    /**
     * Resets the given path, or starts a new one. A side whose angle is outside (0, π), exactly
     * π/2, or whose radius is not positive is drawn with straight lines from the reset point
     * (0,0).
     */
    override fun createClipPath(path: Path?, view: View?, width: Int, height: Int): Path {
        val localPath = path ?: Path()
        localPath.reset()
        val right = width.toFloat()
        val bottom = height.toFloat()


        // 绘制左边的路径(控制点为起始位置、切点、结束位置)
        if (
            // 角度范围为0-180度
            leftAngle > 0.0 && leftAngle < Math.PI && leftRadius > 0f
            // 非直角
            && leftAngle != Math.PI / 2
        ) {
            // 分两种情况绘制：锐角和钝角
            if (leftAngle > Math.PI / 2) {
                // PS：钝角
                // 另一侧是锐角
                val leftPointMinY = bottom / Math.tan(Math.PI - leftAngle)
                // Obtuse left: the top vertex moves right to x = height / tan(π − leftAngle), so
                // height 100 and 135° give 100. Only this corner is rounded; the bottom one gets
                // radius 0, so its curveWidth is 0 and it stays sharp.
                addCorner(
                    localPath, CornerPosition.LEFT_TOP,
                    leftRadius, leftAngle,
                    leftPointMinY.toFloat(), 0f
                )
                addCorner(
                    localPath, CornerPosition.LEFT_BOTTOM,
                    0f, Math.PI - leftAngle,
                    0f, bottom
                )
            } else {
                // PS：锐角
                // 另一侧点的位置由高度和角度决定
                val leftPointMaxY = bottom / Math.tan(leftAngle)
                // Acute left: the top vertex stays at the origin and the edge leans right going
                // down.
                addCorner(
                    localPath, CornerPosition.LEFT_TOP,
                    leftRadius, leftAngle,
                    0f, 0f
                )
                // The bottom vertex sits at x = height / tan(leftAngle), so height 100 and 60°
                // give about 57.7. It is rounded with the same radius.
                addCorner(
                    localPath, CornerPosition.LEFT_BOTTOM,
                    leftRadius, Math.PI - leftAngle,
                    leftPointMaxY.toFloat(), bottom
                )
            }
        } else { // 不增加圆角限制
            localPath.lineTo(0f, bottom)
        }

        // 绘制右边的路径(控制点为起始位置、切点、结束位置)
        if (
            // 角度范围为0-180度
            rightAngle > 0.0 && rightAngle < Math.PI && rightRadius > 0f
            // 非直角
            && rightAngle != Math.PI / 2
        ) {
            // 分两种情况绘制：锐角和钝角
            if (rightAngle < Math.PI / 2) {
                // PS：锐角
                // 另一侧点的位置由高度和角度决定
                val leftPointMaxY = right - (bottom / Math.tan(rightAngle)).toFloat()
                // Acute right: the bottom vertex is pulled in to x = width − height /
                // tan(rightAngle), so width 300, height 100 and 45° give 200.
                addCorner(
                    localPath, CornerPosition.RIGHT_BOTTOM,
                    rightRadius, Math.PI - rightAngle,
                    leftPointMaxY, bottom
                )
                addCorner(
                    localPath, CornerPosition.RIGHT_TOP,
                    rightRadius, rightAngle,
                    right, 0f
                )
            } else {
                // PS：钝角
                addCorner(
                    localPath, CornerPosition.RIGHT_BOTTOM,
                    rightRadius, Math.PI - rightAngle,
                    right, bottom
                )
                // Obtuse right: the top vertex moves in by height / tan(π − rightAngle), and both
                // corners here use rightRadius.
                val rightPointMinY = bottom / Math.tan(Math.PI - rightAngle)
                addCorner(
                    localPath, CornerPosition.RIGHT_TOP,
                    rightRadius, rightAngle,
                    right - rightPointMinY.toFloat(), 0f
                )
            }
        } else { // 不增加圆角限制
            // Square right side, then back along the top to the origin.
            localPath.lineTo(right, bottom)
            localPath.lineTo(right, 0f)
            localPath.lineTo(0f, 0f)
        }

        return localPath
    }

    /**
     * 单个圆角绘制逻辑
     */
    private fun addCorner(
        path: Path,
        corner: CornerPosition,
        radius: Float,
        angle: Double,
        anchorX: Float,
        anchorY: Float
    ) {
        // 计算半径可以到达多少度的坐标，可以获得圆角的切点
        val curveWidth = radius / Math.tan((angle / 2).toDouble()).toFloat()
        // 圆角点另一侧的x轴坐标
        val horizontalX = cos(Math.PI - angle).toFloat() * curveWidth
        // 圆角点另一侧的y轴坐标
        val verticalY = sin(Math.PI - angle).toFloat() * curveWidth

        // 绘制过程中的计算坐标
        var startX = 0f
        var startY = 0f
        var endX = 0f
        var endY = 0f
        when (corner) {
            // Example: radius 10 and angle 60° give curveWidth ≈ 17.32, horizontalX ≈ −8.66 and
            // verticalY = 15, so at anchor (0,0) the curve runs from (17.32, 0) to (8.66, 15).
            CornerPosition.LEFT_TOP -> {
                startX = anchorX + curveWidth
                startY = anchorY
                endX = anchorX - horizontalX
                endY = anchorY + verticalY
            }
            CornerPosition.LEFT_BOTTOM -> {
                startX = anchorX - horizontalX
                startY = anchorY - verticalY
                endX = anchorX + curveWidth
                endY = anchorY
            }
            CornerPosition.RIGHT_BOTTOM -> {
                startX = anchorX - curveWidth
                startY = anchorY
                endX = anchorX + horizontalX
                endY = anchorY - verticalY
            }
            CornerPosition.RIGHT_TOP -> {
                startX = anchorX + horizontalX
                startY = anchorY + verticalY
                endX = anchorX - curveWidth
                endY = anchorY
            }
        }
        // Later corners join with lineTo from where the previous call ended, so the call order in
        // createClipPath matters.
        if (corner == CornerPosition.LEFT_TOP) {
            path.moveTo(startX, startY)
        }
        path.lineTo(startX, startY)
        // The vertex is the control point, so the curve meets both edges tangentially.
        path.quadTo(anchorX, anchorY, endX, endY)
        // 最后闭环增补一个点
        if (corner == CornerPosition.RIGHT_TOP) {
            // This point lies on the top edge line, so closing the contour adds no area.
            path.lineTo(0f, 0f)
        }
    }

    enum class CornerPosition{
        /** 左上角 **/
        LEFT_TOP,

        /** 左下角 **/
        LEFT_BOTTOM,

        /** 右上角 **/
        RIGHT_TOP,

        /** 右下角 **/
        RIGHT_BOTTOM
    }
}
