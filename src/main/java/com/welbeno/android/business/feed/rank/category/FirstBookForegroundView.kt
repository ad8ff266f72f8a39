/*
 * Draws a filled four-sided shape over the first book image. It runs along the full top edge, down
 * the right edge to slantOffset above the bottom, then along a slanted lower edge to the
 * bottom-left corner. The shape keeps Paint's default color until setPaintColor changes it and
 * invalidates.
 */
package com.welbeno.android.business.feed.rank.category

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.common.utility.n

/**
 * As the name of this class implies this is the foreground for the first book image in feed book.
 *
 */
class FirstBookForegroundView : View {

    private val paint: Paint
    private val path: Path
    private val slantOffset: Float

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        paint = Paint()
        path = Path()
        slantOffset = n.a(context, 25.0F)

        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        // Example: with height 100 and slantOffset 25 the right edge ends at y 75 while the left
        // side reaches y 100, so the lower edge falls toward the left; drawPath fills the open
        // path as if closed.
        path.lineTo(width.toFloat(), height - slantOffset)
        path.lineTo(0f, height.toFloat())
        canvas.drawPath(path, paint)
    }

    fun setPaintColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
