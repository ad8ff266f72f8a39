/*
 * Draws a shadow shape and an optional solid background behind the children of a FrameLayout.
 * Attributes are read once in init, and both paints are built lazily from those fields the first
 * time onDraw needs them. onDraw paints the shadow, shifted by the offsets and possibly cut to the
 * top half, then paints the background at the unshifted bounds. The normal dispatch draws the
 * children after that. Both shapes follow the same choice: an oval first, a plain rectangle when
 * the corner radius is 0, and a rounded rectangle otherwise.
 */
package com.welbeno.android.common.ui.shadow

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.welbeno.android.common_uicomponents.R

class ShadowLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var shadowColor = Color.parseColor("#ffffff")
    /**
     * A fraction from 0 to 1 used as the shadow alpha; it is clamped when the shadow paint is
     * built.
     */
    private var shadowColorAlpha = 1f
    /**
     * Built on first access, after init has set the fields it reads.
     */
    private val shadowPaint: Paint by lazy(ShadowPaintProvider())
    private val backgroundPaint: Paint by lazy(BackgroundPaintProvider())
    private var shadowBlurRadius = 0f
    private var shadowRadius = 0f
    private var shadowOffsetX = 0f
    private var shadowOffsetY = 0f
    private var shadowForOval = false
    private var shadowDrawHalf = false

    /**
     * A value of 0 means no background is drawn, and the background paint is then never created.
     */
    private var shadowViewBackgroundColor: Int = 0


    init {
        val typeArray = context.obtainStyledAttributes(
                attributeSet, R.styleable.ShadowLayout
        )
        shadowColor = typeArray.getColor(R.styleable.ShadowLayout_shadowColor, Color.WHITE)
        shadowColorAlpha = typeArray.getFloat(R.styleable.ShadowLayout_shadowColorAlpha, 1f)
        shadowBlurRadius = typeArray.getDimension(R.styleable.ShadowLayout_shadowBlurRadius, 0f)
        shadowRadius = typeArray.getDimension(R.styleable.ShadowLayout_shadowRadius, 0f)
        shadowOffsetX = typeArray.getDimension(R.styleable.ShadowLayout_shadowOffsetX, 0f)
        shadowOffsetY = typeArray.getDimension(R.styleable.ShadowLayout_shadowOffsetY, 0f)
        shadowForOval = typeArray.getBoolean(R.styleable.ShadowLayout_shadowForOval, false)
        shadowDrawHalf = typeArray.getBoolean(R.styleable.ShadowLayout_shadowDrawHalf, false)
        shadowViewBackgroundColor = typeArray.getColor(R.styleable.ShadowLayout_shadowViewBackgroundColor, 0)
        typeArray.recycle()
        // ViewGroups skip onDraw by default; this makes onDraw run so the shadow and background
        // get painted.
        setWillNotDraw(false)
    }


    /**
     * 重写[onDraw]，因为[onDraw]比[dispatchDraw]先处理完，这样子View应该在背影之后绘制。
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.apply {
            drawShadow(this)
            // The background is drawn after the shadow, so where they overlap the background
            // covers the shadow.
            drawBackground(this)
        }

    }

    private fun drawShadow(canvas: Canvas) {
        canvas.apply {
            save()
            // The offset moves only the shadow; restore undoes it before the background is drawn.
            translate(shadowOffsetX, shadowOffsetY)
            val shadowRect = RectF(0f, 0f, measuredWidth.toFloat()
                    , (if (shadowDrawHalf) measuredHeight.toFloat() / 2 else measuredHeight.toFloat()))
            when {
                shadowForOval -> drawOval(shadowRect, mPaint)
                shadowRadius == 0f -> drawRect(shadowRect, mPaint)
                else -> drawRoundRect(shadowRect, shadowRadius, shadowRadius, mPaint)
            }
            restore()
        }
    }

    private fun drawBackground(canvas: Canvas) {
        if (shadowViewBackgroundColor == 0) return
        canvas.apply {
            val backgroundRect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
            when {
                shadowForOval -> drawOval(backgroundRect, mBackgroundPaint)
                shadowRadius == 0f -> drawRect(backgroundRect, mBackgroundPaint)
                else -> drawRoundRect(backgroundRect, shadowRadius, shadowRadius, mBackgroundPaint)
            }

        }
    }


    private val mBackgroundPaint: Paint
        get() = backgroundPaint

    private val mPaint: Paint
        get() = shadowPaint

    /**
     * An inner class, so the lazy initializer can read the outer layout's attribute fields.
     */
    private inner class ShadowPaintProvider : () -> Paint {

        override fun invoke(): Paint {
            return createShadowPaint()
        }

        private fun createShadowPaint(): Paint {
            return Paint().apply {
                // Blur applies only for a positive radius; 0 or a negative radius leaves a sharp
                // edge.
                maskFilter = if (shadowBlurRadius > 0) {
                    BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.NORMAL)
                } else {
                    null
                }
                // Keeps the RGB of shadowColor and replaces its alpha with the one computed below.
                val red = Color.red(shadowColor)
                val green = Color.green(shadowColor)
                val blue = Color.blue(shadowColor)

                // Clamping to 0..1 keeps the alpha in 0..255; for example, 0.5 gives 127 after
                // truncation.
                if (shadowColorAlpha < 0.0f) {
                    shadowColorAlpha = 0.0f
                }
                if (shadowColorAlpha > 1.0f) {
                    shadowColorAlpha = 1.0f
                }
                color = Color.argb((255f * shadowColorAlpha).toInt(), red, green, blue)
                isAntiAlias = true
            }

        }


    }

    /**
     * Builds the fill paint for drawBackground from the background color attribute.
     */
    private inner class BackgroundPaintProvider : () -> Paint {

        override fun invoke(): Paint {
            return createBackgroundPaint()
        }

        private fun createBackgroundPaint(): Paint {
            return Paint().apply {
                color = shadowViewBackgroundColor
                style = Paint.Style.FILL
            }
        }

    }


}
