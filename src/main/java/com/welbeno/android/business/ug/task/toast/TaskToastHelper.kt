/*
 * Builds a styled guide toast from the caller's text, a coin icon and the amount drawn in the
 * language typeface at 14dp. It shows this as a long, full-width custom-view toast near the bottom
 * of the screen and reports a show event. showToast posts its work to the main looper, so
 * showGuide can be called from any thread.
 */
package com.welbeno.android.business.ug.task.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.welbeno.android.business.ug.task.track.TaskTrackReporter
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.appendSpan
import com.welbeno.android.common.extensions.appendSpans
import com.welbeno.android.common.richtext.CenteredImageSpan
import com.welbeno.android.common.richtext.CustomTypefaceSpan
import com.welbeno.android.common.ui.textview.TypefaceManager
import kotlin.jvm.JvmStatic

object TaskToastHelper {
  private val mainHandler = Handler(Looper.getMainLooper())

  fun showGuide(context: Context, text: String, amount: Int, offset: Int = 0, taskKey: String? = null) {
    val spannableStr = SpannableStringBuilder(text)
    // When the drawable is missing, the icon is skipped but the amount is still appended.
    ContextCompat.getDrawable(context, R.drawable.icon_ug_task_coin)?.apply {
      // The span cannot measure the drawable without bounds, so it is sized to its intrinsic
      // dimensions.
      setBounds(0, 0, intrinsicWidth, intrinsicHeight)
      let { drawable ->
        val imageSpan = CenteredImageSpan(
            drawable,
            (BaseApplication2.inst.resources.displayMetrics.density * 4 + 0.5f).toInt(),
            (BaseApplication2.inst.resources.displayMetrics.density * 4 + 0.5f).toInt()
        )
        // The "i" character is a placeholder that the image span draws over, e.g. text "Earn " and
        // amount 50 gives "Earn i50", with the coin shown in place of "i".
        spannableStr.appendSpan("i", imageSpan)
      }
    }
    val numSpannable = CustomTypefaceSpan(TypefaceManager.getLanguageTypeface())
    spannableStr.appendSpans(
        amount.toString(),
        arrayOf(numSpannable, AbsoluteSizeSpan((BaseApplication2.inst.resources.displayMetrics.density * 14 + 0.5f).toInt()))
    )
    showToast(context, spannableStr, Toast.LENGTH_LONG, offset)
    // Reported at once, before the posted toast is actually shown.
    TaskTrackReporter.reportToastShow("task_guide", taskKey, text)
  }


  @JvmStatic
  private fun showToast(context: Context, text: CharSequence?, duration: Int, offset: Int) {
    // The posted block and the toast hold the application context rather than the caller's.
    val context = context.applicationContext
    mainHandler.post {
      // A throwaway FrameLayout parent lets the root layout params resolve without attaching the
      // view.
      val view: View = LayoutInflater.from(context).inflate(R.layout.ug_task_toast, FrameLayout(context), false)
      val tv = view.findViewById<TextView>(R.id.tvMessage)
      tv.text = text
      tv.typeface = TypefaceManager.getSemiBoldTypeface()
      // Created with empty text and then given the custom view, which carries the real message.
      val toast = Toast.makeText(context, "", duration)
      toast.view = view
      // Full-width toast placed 70dp above the bottom edge, shifted up by the extra offset
      toast.setGravity(
          Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
          0,
          (BaseApplication2.inst.resources.displayMetrics.density * 70 + 0.5f).toInt() + offset
      )
      toast.show()
    }
  }
}
