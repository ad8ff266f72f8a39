package com.welbeno.android.common.utils.ui

import android.content.Context
import android.graphics.Rect
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration
import com.bytedance.common.utility.n
import com.welbeno.android.common.app.BaseApplication

class ViewUtils {
  companion object {
    /**
     * get the navigation bar height
     *
     * @param context A context holding the current display metrics
     * @return The navigation bar height on the current device or 0 if not
     * present
     */
    @JvmStatic fun getNavigationBarHeight(context: Context?): Int {
      // Returns 0 when context is null, no bar is detected, or the system dimen is absent
      // (getIdentifier gives 0).
      return if (context != null && hasNavigationBar(context)) {
        val resources = context.resources
        val resourceId = resources.getIdentifier(
            "navigation_bar_height", "dimen", "android")
        if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
      } else {
        0
      }
    }

    /**
     * Check if the navigation bar is present on the current device
     *
     * @param context A context holding the current display metrics
     * @return true if present false otherwise
     */
    private fun hasNavigationBar(context: Context): Boolean {
      val resources = context.resources
      val id = resources.getIdentifier("config_showNavigationBar",
          "bool", "android")
      // Starts from the framework config value; false if that resource does not exist.
      var hasBar = if (id > 0) resources.getBoolean(id) else false
      // check override flag
      try {
        // qemu.hw.mainkeys overrides the config: "1" sets false, "0" sets true, anything else or a
        // reflection failure keeps it.
        val c = Class.forName("android.os.SystemProperties")
        val m = c.getMethod("get", String::class.java)
        val result = m.invoke(c, "qemu.hw.mainkeys") as String
        if ("1" == result) {
          hasBar = false
        } else if ("0" == result) {
          hasBar = true
        }
      } catch (e: Exception) {
      }

      // A physical menu or back key cancels a detected bar; the result equals hasBar &&
      // !hasMenuKey.
      val hasMenuKey = hasPermanentMenuKey2(context)
      return if (hasBar && hasMenuKey) {
        false
      } else {
        hasBar
      }
    }

    /**
     * Check if the device has a physical menu or back key
     *
     * @param context A context holding the current display metrics
     * @return true if such a key is present false otherwise
     */
    private fun hasPermanentMenuKey2(context: Context): Boolean {
      var flag = false
      var hasMenu = false
      // If a lookup throws, a value already read is kept and the rest stay false.
      try {
        hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey()
        flag = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
      } catch (e: Exception) {
      }
      return hasMenu || flag
    }

    /**
     * 为view设置状态栏高度做填充
     */
    @JvmStatic fun applyStatusBarPadding(view: View) {
      val statusBarHeight = n.e(
          BaseApplication.getInstance().applicationContext)
      // Adds to the current top padding, so calling twice on one view pads twice.
      view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * 扩大每个View的touch区域
     * 扩大和缩小不混用
     */
    @JvmStatic fun expandTouchArea(view: View?, top: Int, bottom: Int, left: Int, right: Int) {
      // The delegate is installed on the parent, so a view without one is left unchanged.
      if (view == null || view.parent == null) {
        return
      }
      (view.parent as View).post(TouchAreaExpander(view, top, bottom, left, right))
    }

    /**
     * expand the view's touch region of equal size
     */
    @JvmStatic fun expandTouchAreaEqually(view: View?, px: Int) {
      expandTouchArea(view, px, px, px, px)
    }

    /**
     * A parent holds one TouchDelegate, so expanding a second child of the same parent replaces
     * the first child's delegate.
     */
    private class TouchAreaExpander(
        val view: View,
        val top: Int,
        val bottom: Int,
        val left: Int,
        val right: Int
    ) : Runnable {

      @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
      override fun run() {
        val bounds = Rect()
        // Also forces the view enabled.
        view.isEnabled = true
        view.getHitRect(bounds)
        // Positive values grow each edge outward, e.g. 10 on all sides turns a 40x40 hit rect into
        // 60x60; negative values shrink it.
        bounds.top -= top
        bounds.bottom += bottom
        bounds.left -= left
        bounds.right += right
        val touchDelegate = TouchDelegate(bounds, view)
        if (View::class.java.isInstance(view.parent)) {
          (view.parent as View).touchDelegate = touchDelegate
        }
      }
    }
  }
}
