/*
 * Switches status bar icons between dark and light for an Activity's window. Each public setter
 * first applies vendor flags through reflection for MIUI and Flyme. Each of these steps does
 * nothing unless RomUtils reports that ROM. Then, on API 23 and above, it toggles the standard
 * light-status-bar visibility flag. Both setters also add the layout-fullscreen flag, so content
 * is laid out behind the status bar. A null activity makes every step a no-op.
 */
package com.welbeno.android.common.utils.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.welbeno.android.common.utils.R

/**
 * 状态栏工具类
 */
object StatusBarUtil {
  /**
   * 设置状态栏图标为深色和魅族特定的文字风格
   *
   * @param activity 需要设置的activity
   */
  @JvmStatic
  fun setLightStatusBar(activity: Activity?) {
    // A light status bar means dark icons, so dark=true is passed to both vendor helpers.
    setMiuiStatusBarMode(activity, true)
    setMeizuStatusBarMode(activity, true)
    if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)) {
      val window = activity?.window
      val decorView = window?.decorView
      if (decorView != null) {
        var vis = decorView.systemUiVisibility
        vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        vis = vis or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = vis
      }
    }
  }

  @JvmStatic
  fun setDarkStatusBar(activity: Activity?) {
    setMiuiStatusBarMode(activity, false)
    setMeizuStatusBarMode(activity, false)
    if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)) {
      val window = activity?.window
      val decorView = window?.decorView
      if (decorView != null) {
        var vis = decorView.systemUiVisibility
        // Clears only the light-status-bar bit and leaves the other visibility flags as they were.
        vis = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        vis = vis or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = vis
      }
    }
  }

  /**
   * MIUI设置状态栏字体及图标颜色
   *
   * @param activity 需要设置的activity
   * @param dark     是否把状态栏字体及图标颜色设置为深色
   */
  private fun setMiuiStatusBarMode(activity: Activity?, dark: Boolean) {
    if (!RomUtils.isMiui()) {
      return
    }
    val window = activity?.window
    var clazz = window?.javaClass
    // Any reflection failure, such as the MIUI class being absent, is swallowed and leaves the
    // window unchanged.
    try {
      val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
      val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
      val extraFlagField = clazz?.getMethod("setExtraFlags", Int::class.java, Int::class.java)
      if (extraFlagField != null) {
        // The second argument is a mask that limits the change to the dark-mode bit, so 0 clears
        // that bit and darkModeFlag sets it.
        extraFlagField.invoke(activity?.window, if (dark) darkModeFlag else 0, darkModeFlag)
      }
    } catch (e: Exception) {
    }
  }

  private fun setMeizuStatusBarMode(activity: Activity?, dark: Boolean) {
    if (!RomUtils.isFlyme()) {
      return
    }
    try {
      val lp = activity?.window?.attributes
      val darkFlag = WindowManager.LayoutParams::class.java
          .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
      val meizuFlags = WindowManager.LayoutParams::class.java
          .getDeclaredField("meizuFlags")
      darkFlag.isAccessible = true
      meizuFlags.isAccessible = true
      val bit = darkFlag.getInt(null)
      var value = meizuFlags.getInt(lp)
      value = if (dark) {
        value or bit
      } else {
        value and bit.inv()
      }
      meizuFlags.setInt(lp, value)
      // Writing the params back is what makes the window apply the changed meizuFlags.
      activity?.window?.attributes = lp
    } catch (e: Exception) {
    }

  }

  @JvmStatic
  fun getStatusBarHeight(context: Context): Int {
    // If the platform dimen is missing, the id is 0 and getDimensionPixelSize throws
    // Resources.NotFoundException.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return context.resources.getDimensionPixelSize(resourceId)
  }

  private val fakeStatusBarViewId = R.id.statusbarutil_fake_status_bar_view
  private val fakeStatusBarOverViewId = R.id.statusbarutil_fake_status_bar_over_view
  private val translucentViewId = R.id.statusbarutil_translucent_view
}
