/*
 * Draws one filled, anti-aliased circle in currentColor, which starts at the unselected color. The
 * selected and unselected colors come from styled attributes and can be replaced by setColors,
 * which only stores them. animateToSelected and animateToUnselected tween between the two stored
 * colors over animationDuration milliseconds and pass each frame through setColor, so the view
 * redraws. applySelection jumps to the end color without animation.
 */
package com.dorteria.android.common.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import com.welbeno.android.common.ui_library.R

class SimpleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyle, defStyleRes) {
    var paint: Paint = Paint()

    private var selectedColor = 0
    private var unselectedColor = 0
    private var currentColor = 0
    private val animationDuration = 200

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleSelectView)
        selectedColor =
            typedArray.getColor(R.styleable.SimpleSelectView_selectedColor, Color.parseColor("#000000"))
        unselectedColor =
            typedArray.getColor(R.styleable.SimpleSelectView_unSelectedColor, Color.parseColor("#1a000000"))
        currentColor = unselectedColor
        typedArray.recycle()
    }

    fun setColor(color: Int) {
        currentColor = color
        invalidate()
    }

    /**
     * Does not redraw; call applySelection or one of the animations afterwards to show the new
     * colors.
     */
    fun setColors(selectedColor: Int, unSelectedColor: Int) {
        this.selectedColor = selectedColor
        this.unselectedColor = unSelectedColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = currentColor
        paint.isAntiAlias = true
        // Center and radius use integer halves, so a width of 25 gives a radius of 12. If the
        // height is less than the width, the top and bottom of the circle are clipped.
        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            (width / 2).toFloat(),
            paint
        )
    }

    fun animateToSelected() {
        // Always starts from the unselected color rather than currentColor, so reversing in
        // mid-animation first jumps to the start color.
        ValueAnimator.ofInt(unselectedColor, selectedColor).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            // ArgbEvaluator blends each color channel separately instead of interpolating the
            // packed int.
            setEvaluator(ArgbEvaluator())
            duration = animationDuration.toLong()
            addUpdateListener { valueAnimator ->
                setColor(valueAnimator.animatedValue as Int)
            }
        }.start()
    }

    fun animateToUnselected() {
        ValueAnimator.ofInt(selectedColor, unselectedColor).apply {
            interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            setEvaluator(ArgbEvaluator())
            duration = animationDuration.toLong()
            addUpdateListener { valueAnimator ->
                setColor(valueAnimator.animatedValue as Int)
            }
        }.start()
    }

    fun applySelection(isSelected: Boolean) {
        setColor(if (isSelected) selectedColor else unselectedColor)
    }
}
