/*
 * Shows a custom toast with an icon and semi-bold text, placed at the bottom of the screen across
 * its full width. The four public entry points differ only in taking a string or a string resource
 * and in their default icon. All of them end in showOnMainThread, which builds and shows the toast
 * on the main thread. When called from another thread, it posts the work through a shared
 * main-looper Handler.
 */
package com.welbeno.android.common.ui.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bytedance.common.utility.n
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.module.typeface.R

class ToastUtils {
  companion object Toaster {
    /**
     * Created once for the companion and bound to the main looper, so posted toasts run on the UI
     * thread whatever thread the caller is on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showFailedToastText(
      context: Context, message: String, duration: Int = Toast.LENGTH_SHORT, offset: Int = 0
    ) {
      showOnMainThread(context, message, R.drawable.toast_failed_icon, duration, offset)
    }

    @JvmStatic
    fun showIconToastText(context: Context, message: String,
      duration: Int = Toast.LENGTH_SHORT, offset: Int = 0,
      iconResId: Int = R.drawable.toast_success_icon) {
      showOnMainThread(context, message, iconResId, duration, offset)
    }

    @JvmStatic
    fun showFailedToast(
      context: Context, message: Int = -1, duration: Int = Toast.LENGTH_SHORT, offset: Int = 0
    ) {
      val text = context.getString(message)
      showOnMainThread(context, text, R.drawable.toast_failed_icon, duration, offset)
    }

    @JvmStatic
    fun showIconToast(context: Context, message: Int = -1,
      duration: Int = Toast.LENGTH_SHORT, offset: Int = 0, iconResId: Int = R.drawable.toast_success_icon) {
      val text = context.getString(message)
      showOnMainThread(context, text, iconResId, duration, offset)
    }

    // Shows the toast right away on the main thread, otherwise posts it there.
    @JvmStatic
    private fun showOnMainThread(context: Context, text: String, iconResId: Int,
      duration: Int, offset: Int) {
      // The application context is used for inflation and the toast, so the posted runnable does
      // not keep a reference to the caller's context.
      val appContext = context.applicationContext
      val onMainThread = Looper.myLooper() == Looper.getMainLooper()
      val showRunnable = Runnable {
        val layout = LayoutInflater.from(appContext).inflate(
            R.layout.utils_layout_simple_toast, null)
        val hintTV = layout.findViewById<TextView>(R.id.tvToast)
        hintTV.text = text
        hintTV.typeface = TypefaceManager.getSemiBoldTypeface()
        layout.findViewById<ImageView>(R.id.toastImage).setImageResource(iconResId)
        val toast = Toast.makeText(appContext, "", duration)
        toast.view = layout
        // The y offset starts from n.a(appContext, 70f) and adds offset when it is non-zero; with
        // BOTTOM gravity a negative offset moves the toast closer to the bottom edge, and toInt
        // truncates any fraction.
        var gravityY = n.a(appContext, 70f)
        if (offset != 0) {
          gravityY += offset
        }
        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0, gravityY.toInt()
        )
        toast.show()
      }
      if (onMainThread) {
        showRunnable.run()
      } else {
        mainHandler.post(showRunnable)
      }
    }
  }
}
