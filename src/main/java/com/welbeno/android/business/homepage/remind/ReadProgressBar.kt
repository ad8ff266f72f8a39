/*
 * Horizontal progress bar view. It draws a fixed background colour and a filled rectangle whose
 * width is progress times the view width, and it redraws whenever progress or the fill colour
 * changes.
 */
package com.welbeno.android.business.homepage.remind

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class ReadProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(
    context, attrs, defStyleAttr, defStyleRes
) {

    /**
     * A fraction of the width, and it is not clamped. For example, 0.5 on a 200 px view fills 0 to
     * 100, and values outside 0..1 are drawn as given.
     */
    var progress : Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val progressPath = Path()
    private val fillPaint = Paint()

    init {
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.parseColor("#78D700")
        setBackgroundColor(Color.parseColor("#2A000000"))
    }

    override fun draw(canvas: Canvas) {
        // Drawn after super.draw so the fill covers the background.
        super.draw(canvas)
        val right = this.width * progress
        progressPath.reset()
        progressPath.moveTo(0f, 0f)
        progressPath.lineTo(right, 0f)
        progressPath.lineTo(right, this.height * 1f)
        progressPath.lineTo(0f, this.height * 1f)
        progressPath.close()
        canvas.drawPath(progressPath, fillPaint)
    }

    fun setProgressColor(color : Int){
        fillPaint.color = color
        invalidate()
    }
}
