/*
 * A title bar layout that inflates a back icon and a title text view. A debounced click on the
 * icon first offers the press to an optional callback, then finishes the hosting Activity if the
 * callback does not consume it. It also implements ColorTransform by storing color states in a
 * two-level map, keyed first by transform type and then by view label. The title, text size and
 * back icon setters look up child views on each call, so they depend on the inflate in init having
 * run.
 */
package com.welbeno.android.common.ui.title_back

import android.animation.ArgbEvaluator
import android.animation.TypeEvaluator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.common.utility.Logger
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.colortransform.ColorState
import com.welbeno.android.common.ui.colortransform.ColorTransform
import com.welbeno.android.common_uicomponents.R

class DorteriaCommonTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), ColorTransform {
  // 回退按钮需要处理子页面优先逻辑，处理完向上层分发
  var onBackClickListener: (() -> Boolean)? = null

  companion object {
    /**
     * Shared by all instances; setTitle changes only the TextView, never this value.
     */
    private var title: String? = "title"
    private const val backKey = "back"

    fun getTitle(): String? = title
  }

  init {
    inflate(context, R.layout.dorteria_common_title, this)
    findViewById<ImageView>(R.id.commonTitleBackIcon).setOnClickListener(object :
      DebouncedClickListener() {
      override fun onSafeClick(view: View) {
          // A missing listener or a false result closes the page; returning true means the
          // callback handled the press itself.
          if(onBackClickListener ==null || onBackClickListener!!.invoke() == false) {
            // If no Activity is found in the context chain, nothing is finished.
            findActivity(view)?.finish()
          }
      }
    })
  }

  var backIcon: Drawable
    get() {
      return findViewById<ImageView>(R.id.commonTitleBackIcon).drawable
    }
    set(value) {
      findViewById<ImageView>(R.id.commonTitleBackIcon).setImageDrawable(value)
    }

  fun setTitle(title: String, typeface: Typeface?) {
    findViewById<TextView>(R.id.commonTitleContent).apply {
      setText(title)
      // A null typeface keeps the TextView's current typeface.
      typeface?.also { setTypeface(it) }
    }
  }

  fun setTextSize(size: Float) {
    findViewById<TextView>(R.id.commonTitleContent).apply {
      // The size is in raw pixels, not sp, so callers must convert scaled sizes first.
      setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
  }

  // Walks the ContextWrapper chain of the view's context until an Activity is found
  fun findActivity(view: View?): Activity? {
    var context: Context? = view?.context
    while (context != null) {
      if (context is Activity) {
        return context
      }
      // A context that is neither an Activity nor a wrapper ends the search, and null is returned.
      if (context !is ContextWrapper) {
        Logger.w("ViewUtils", "find non-ContextWrapper in view: $context")
        break
      }
      context = context.baseContext
    }
    return null
  }

  /**
   * The control points (0.25, 1) and (0.25, 1) give a fast start that eases into a slow finish.
   */
  override var interpolator: Interpolator = PathInterpolator(0.25f, 1.0f, 0.25f, 1.0f)
  /**
   * ArgbEvaluator blends packed ARGB ints channel by channel, so the values animated through this
   * evaluator must be Ints.
   */
  override val evaluator: TypeEvaluator<Any> = ArgbEvaluator() as TypeEvaluator<Any>
  private val colorStates: MutableMap<String?, MutableMap<String?, ColorState>?> = mutableMapOf()

  override fun addColorState(colorState: ColorState, transformType: String, viewLabel: String) {
    colorStates?.apply {
      // The inner map is created the first time a transform type is used; adding a repeated label
      // replaces the earlier state.
      if (get(transformType) == null) {
        put(transformType, mutableMapOf())
      }
      get(transformType)?.put(viewLabel, colorState)
    }
  }

  override fun getColorState(transformType: String, viewLabel: String): ColorState? {
    // Returns null when either the transform type or the label was never added.
    return colorStates?.get(transformType)?.get(viewLabel)
  }
}
