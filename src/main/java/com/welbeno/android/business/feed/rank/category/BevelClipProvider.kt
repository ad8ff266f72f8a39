/*
 * Builds a clip outline for a view: the top edge spans the full width, the right edge stops
 * bevelRadius short of the bottom, and the bottom edge slopes down to the bottom-left corner. A
 * passed-in path is reset and reused.
 */
package com.welbeno.android.business.feed.rank.category

import android.content.Context
import android.graphics.Path
import android.view.View
import com.bytedance.common.utility.DisplayUtils
import com.welbeno.android.common.cliplayout.path.ClipPathCalculator

/**
 * 倾斜矩形剪切路径提供者
 * 左侧保持完整高度，右侧比左侧短 bevelRadius，底边为斜边
 */
class BevelClipProvider(
    context: Context,
) : ClipPathCalculator {
    private val bevelRadius: Float =  DisplayUtils.dipToPx(context, 25f)
    override fun createClipPath(
        path: Path?,
        view: View,
        width: Int,
        height: Int,
    ): Path {
        val targetPath = path ?: Path()
        targetPath.reset()

        // 设置路径的结束点位置
        val endX: Float = width.toFloat()

        targetPath.moveTo(0F, 0F)
        // 右上角
        targetPath.lineTo(endX, 0F)
        // At density 2, bevelRadius is 50px, so with height 200 the right edge ends at y=150 while
        // the left edge reaches 200.
        targetPath.lineTo(endX, height.toFloat() -bevelRadius)
        // 左下角
        targetPath.lineTo(0F, height.toFloat())
        return targetPath
    }

}
