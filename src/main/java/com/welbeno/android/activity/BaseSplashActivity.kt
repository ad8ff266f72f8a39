package com.welbeno.android.activity

import android.content.Intent
import android.os.Bundle
import com.welbeno.android.common.app.BaseLifecycleActivity

/**
 * Splash base that finishes itself when the launch only brings an existing task back to front.
 */
abstract class BaseSplashActivity : BaseLifecycleActivity() {
  /**
   * @return true if this activity was started with [Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT]
   */
  protected val isBroughtToFront: Boolean
    protected get() = (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A launch that only brought an existing task forward needs no new splash, so it closes at
    // once.
    if (isBroughtToFront) {
      finish()
      return
    }
    // Launcher start while the task already exists: leave the existing task as it is.
    if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
      val action: String? = intent.getAction()
      // Only a MAIN launcher intent on a non-root activity closes here; other actions continue.
      if (action != null && action == Intent.ACTION_MAIN) {
        finish()
      }
    }
  }
}
