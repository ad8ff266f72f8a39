/*
 * Builds a LayerDrawable that stacks one solid rounded rectangle per color, all with the same
 * radius.
 */
package com.welbeno.android.common.utils.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

object GradientUtils {
  /**
   * 按颜色依次叠加圆角矩形图层
   */
  fun createLayeredGradient(radius: Float, colorInt: IntArray): Drawable {
    val layers = arrayOfNulls<Drawable>(colorInt.size)
    var i = 0
    // Later colors draw on top, so only translucent colors let earlier layers show through.
    for (cInt in colorInt) {
      layers[i] = GradientDrawable().apply {
        cornerRadius = radius
        setColor(cInt)
      }
      i++
    }
    return LayerDrawable(layers)
  }
}
