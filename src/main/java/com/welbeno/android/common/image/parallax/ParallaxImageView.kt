/*
 * Draws a Fresco image scaled to the view's width and shifted vertically for a parallax effect. A
 * ValuesProvider supplies five ints, and updateTranslation turns them into a clamped shift. It
 * rebuilds the matrix as a width scale plus that shift, and onDraw applies the matrix around the
 * normal drawing. Nothing in this class calls updateTranslation, so the owner has to call it
 * whenever the values change.
 */
package com.welbeno.android.common.image.parallax

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common_image.R
import com.facebook.drawee.drawable.ScalingUtils

class ParallaxImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
                : ComicAsyncImageView(context, attrs, defStyleAttr) {
    private var offsetLeft: Int = 0
    private var offsetTop: Int = 0
    private var sizeWidth: Int = 0
    private var sizeHeight: Int = 0
    private var centerY: Int = 0
    private var listener: ValuesProvider? = null
    private val tempRect = RectF()
    /**
     * Starts as identity, so the image draws untransformed until the first successful
     * updateTranslation.
     */
    private var matrix = Matrix()
    private val defaultFactor = 0.2f

    var mFactor = defaultFactor
        set(value) {
            // Negative factors become 0, and a factor of 0 gives a raw translation of 0 before
            // clamping.
            field = Math.max(value, 0f)
        }

    init {
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        applyAttributes(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.concat(matrix)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    @Synchronized
    fun updateTranslation() {
        // With no provider, a null array or a view that is not visible, the previous matrix stays
        // in effect.
        if (!getValues() || visibility != View.VISIBLE) {
            return
        }
        hierarchy.getActualImageBounds(tempRect)
        val drawableHeight = tempRect.height()
        // Empty image bounds leave the old matrix untouched.
        if (drawableHeight == 0f) {
            return
        }
        // The scale fits the image to the view width: a 1080-wide view over 540-wide bounds gives
        // 1080.5 / 540 ≈ 2.0.
        val scaleXin = (width + 0.5).toFloat() / tempRect.width()
        val drawableScaledHeight = drawableHeight * scaleXin
        // This is half of how much taller the scaled image is than the padded area. With 540×400
        // bounds and scale 2, the scaled height is 800; a content height of 600 gives 400 − 300 =
        // 100, so the shift is limited to ±100.
        val imageCropTop = .5f * drawableScaledHeight - .5f * (height - paddingTop - paddingBottom)
        val maxTranslation = imageCropTop
        val minTranslation = -imageCropTop
        // For example, centerY 1000, sizeWidth 1080 (halved by integer division to 540), offsetTop
        // 200 and offsetLeft 0 give 260. Multiplied by 0.2 that is 52, which lies inside ±100.
        var translation = (centerY - sizeWidth / 2 - (offsetTop + .5f * offsetLeft)) * mFactor
        // keep the scaled image covering the view
        when {
            translation >= maxTranslation -> translation = maxTranslation
            translation <= minTranslation -> translation = minTranslation
        }
        translate(translation)
    }

    private fun translate(translation: Float) {
        // The matrix is rebuilt from scratch each time, so shifts do not accumulate. The
        // translation is applied after the scale, so it is measured in view pixels.
        updateMatrix()
        matrix.postTranslate(0f, translation)
        postInvalidate()
    }

    private fun updateMatrix() {
        matrix.reset()
        hierarchy.getActualImageBounds(tempRect)
        matrix.mapRect(tempRect)
        val scaleXin = (width + 0.5).toFloat() / tempRect.width()
        // Scaling pivots on the view centre, so the image grows evenly up and down and the ± crop
        // limits stay symmetric.
        matrix.postScale(scaleXin, scaleXin, width / 2f, height / 2f)
    }

    fun setListener(listener: ValuesProvider?) {
        this.listener = listener
    }

    /**
     * The array must hold at least five entries in the order offsetLeft, offsetTop, sizeWidth,
     * sizeHeight, centerY; a shorter one throws ArrayIndexOutOfBoundsException.
     */
    private fun getValues(): Boolean {
        val listener = listener?.getParallaxValues()
        if (listener != null) {
            offsetLeft = listener[0]
            offsetTop = listener[1]
            sizeWidth = listener[2]
            sizeHeight = listener[3]
            centerY = listener[4]
            return true
        }
        return false
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {

        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ParallaxImageView)
        // The value from XML goes through mFactor's setter, so it is clamped at 0 as well.
        mFactor = typedArray.getFloat(R.styleable.ParallaxImageView_parallax_multiplier, defaultFactor)
        typedArray.recycle()

    }

    companion object {


    }

    /**
     * Implemented by the owner to report the view's current position values, or null to skip an
     * update.
     */
    interface ValuesProvider {
        fun getParallaxValues(): IntArray?
    }
}
