/*
 * Draws a filled triangle behind the first book image. Its corners are the top-right corner, the
 * bottom-right corner and a point on the left edge slantOffset above the bottom. The paint starts
 * transparent, so the shape only shows once setPaintColor sets a color and invalidate redraws it.
 */
package com.welbeno.android.business.feed.rank.category

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.common.utility.n

/**
 * As the name of this class implies this is the background for the first book image in feed book.
 *
 */
class FirstBookBackgroundView : View {

    private val paint: Paint
    private val path: Path
    /**
     * Computed once in the constructor by n.a from 25, and used as the vertical drop of the
     * slanted edge.
     */
    private val slantOffset: Float

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        slantOffset = n.a(context, 25.0F)
        paint = Paint()
        path = Path()
        paint.color = Color.TRANSPARENT
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        path.moveTo(0F, 0F)
        path.moveTo(width.toFloat(), 0F)
        path.lineTo(width.toFloat(), height.toFloat())
        // Example: with height 100 and slantOffset 25 this vertex sits at (0, 75), so the lower
        // edge rises toward the left, and the fill closes the path back to the top-right corner.
        path.lineTo(0F, height - slantOffset)
        canvas.drawPath(path, paint)
    }

    fun setPaintColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
