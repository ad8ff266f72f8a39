/*
 * Base for dialogs pinned to the screen bottom: it inflates the subclass layout, then styles the
 * window as full width, content height, 40% dim, transparent background with a set animation, then
 * lets the subclass wire views.
 */
package com.welbeno.android.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.welbeno.android.common_uicomponents.R

abstract class BottomDialog(context: Context): Dialog(context) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(getLayoutId())

    window?.apply {
      setDimAmount(0.4f)
      setGravity(Gravity.BOTTOM)
      setWindowAnimations(R.style.BottomAnimationDialog)
      setBackgroundDrawableResource(android.R.color.transparent)
      setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    // Runs after setContentView so subclass lookups find the inflated views.
    setupViews()
  }

  @LayoutRes
  abstract fun getLayoutId(): Int

  abstract fun setupViews()

}
