/*
 * Draws a bar-style progress indicator whose filled length follows the Drawable level. On each
 * draw it paints a full-length background bar and then the progress bar over it, both through one
 * shared Paint, Path and RectF. The setters change the styling, invalidate only when a value
 * really changes, and return this so they can be chained.
 */
package com.welbeno.android.common.image.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableUtils;

public class ProgressBarDrawable extends Drawable {

    /**
     * The Drawable level range runs from 0 to 10000, so a level of 10000 means a full bar.
     */
    private final int maxLevel =  10000;
    private final Paint paint;
    private final Path path;
    private final RectF rect;
    private int progressColor = 0x80007fff;
    private int backgroundColor = 0x80007fff;
    private int paddingX = 10;
    private int paddingY = 10;
    private int thickness = 20;
    private int level = 0;
    private int cornerRadius = 0;

    private boolean hideWhenZero = false;
    private boolean vertical = false;

    public ProgressBarDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        rect = new RectF();
    }

    public ProgressBarDrawable setPadding(int x, int y) {
        if (paddingX != x || paddingY != y) {
            paddingX = x;
            paddingY = y;
            invalidateSelf();
        }

        return this;
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(paddingX, paddingY, paddingX, paddingY);
        // Reports padding only when both axes are non-zero, though the insets are written into the
        // rect either way.
        return paddingX != 0 && paddingY != 0;
    }

    public ProgressBarDrawable setThickness(int value) {
        if (thickness != value) {
            thickness = value;
            invalidateSelf();
        }
        return this;
    }

    public ProgressBarDrawable setCornerRadius(int value) {
        if (cornerRadius != value) {
            cornerRadius = value;
            invalidateSelf();
        }
        return this;
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells the framework the drawable changed and must be redrawn.
        this.level = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // paint holds whichever color drawShape set last, which after a draw is the progress
        // color, so the opacity follows that color.
        int color = paint.getColor();
        return DrawableUtils.getOpacityFromColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // With hideWhenZero set, a level of 0 draws nothing, not even the background.
        if (hideWhenZero && level == 0) {
            return;
        }

        // The background is drawn first at maxLevel so that it spans the whole track, and the
        // progress bar is then painted on top of it.
        if (vertical) {
            drawVertical(canvas, maxLevel, backgroundColor);
            drawVertical(canvas, level, progressColor);
        } else {
            drawHorizontal(canvas, maxLevel, backgroundColor);
            drawHorizontal(canvas, level, progressColor);
        }
    }

    private void drawHorizontal(Canvas canvas, int level, int color) {
        Rect bounds = getBounds();

        // X
        int effectiveWidth = bounds.width() - paddingX * 2;
        // Integer math, e.g. bounds width 220 and paddingX 10 give effectiveWidth 200, and level
        // 2500 gives 200 * 2500 / 10000 = 50 px.
        int progressWidth = effectiveWidth * level / maxLevel;
        int left = bounds.left + paddingX;

        // Y
        int top = (bounds.bottom - thickness) / 2;

        // top is (bounds.bottom - thickness) / 2, e.g. bottom 60 and thickness 20 place the bar
        // from 20 to 40.
        rect.set(left, top, left + progressWidth, top + thickness);
        drawShape(canvas, color);
    }

    private void drawVertical(Canvas canvas, int level, int color) {
        Rect bounds = getBounds();

        // Y
        int effectiveHeight = bounds.height() - paddingY * 2;
        int progressHeight = effectiveHeight * level / maxLevel;
        int top = bounds.top + paddingY;

        // X
        int left = (bounds.right - thickness) / 2;

        // Mirrors drawHorizontal with the axes swapped: the length follows the level along the
        // height, and the thickness is centered using bounds.right.
        rect.set(left, top, left + thickness, top + progressHeight);
        drawShape(canvas, color);
    }

    private void drawShape(Canvas canvas, int color) {
        // The same Paint serves both bars, so the color must be set again on every call.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        // The radius is capped at half the thickness so the ends are at most semicircles, e.g.
        // cornerRadius 30 and thickness 20 give a radius of 10.
        path.addRoundRect(rect, Math.min(cornerRadius, thickness / 2), Math.min(cornerRadius, thickness / 2), Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    public ProgressBarDrawable setBackgroundColor(int value) {
        if (value != backgroundColor) {
            backgroundColor = value;
            invalidateSelf();
        }
        return this;
    }

    public ProgressBarDrawable setProgressColor(int value) {
        if (value != progressColor) {
            progressColor = value;
            invalidateSelf();
        }
        return this;
    }

}
