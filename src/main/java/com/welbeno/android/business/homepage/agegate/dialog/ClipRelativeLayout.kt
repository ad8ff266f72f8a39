/*
 * A RelativeLayout that, while clipping is enabled, clips everything it draws to a rounded
 * rectangle covering its current bounds. setClip and setmRadius only store settings, and draw
 * rebuilds the path from the view's width and height on every pass, so the clip follows size
 * changes.
 */
package com.welbeno.android.business.homepage.agegate.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

class ClipRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    var mPath = Path()
    var mRectF = RectF()
    private var clipEnabled = false
    private var radii: FloatArray? = null

    fun setClip(clip: Boolean) {
        clipEnabled = clip
    }

    // Accepts only the 8-value form (x/y radius for each of the four corners)
    fun setmRadius(radius: FloatArray?) {
        // Null or arrays of any other length are ignored, and the previously stored radii stay in
        // effect.
        if (radius != null && radius.size == 8) {
            radii = radius
        }
    }

    override fun draw(canvas: Canvas) {
        if (clipEnabled) {
            // Reset clears the previous pass's shape so round rects do not pile up in the path.
            mPath.reset()
            mRectF.set(0f, 0f, width.toFloat(), height.toFloat())
            val radius = radii
            if (radius != null) {
                mPath.addRoundRect(mRectF, radius, Path.Direction.CW)
            }
            canvas.clipPath(mPath)
        }
        super.draw(canvas)
    }
}
