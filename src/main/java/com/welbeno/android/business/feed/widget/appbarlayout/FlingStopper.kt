/*
 * Stops an AppBarLayout behavior's fling early by reaching into its private fields with
 * reflection. cancelFling looks up the fling runnable and the OverScroller fields, takes the
 * runnable out of the layout's queued callbacks, clears that field, and aborts the scroller if it
 * is still running. Each lookup tries one field name on the behavior's grandparent class, then a
 * second name one class higher. A lookup that finds nothing yields null, and the step that needs
 * that field is skipped.
 */
package com.welbeno.android.business.feed.widget.appbarlayout

import android.widget.OverScroller
import com.bytedance.common.utility.Logger
import com.welbeno.android.common.extensions.runSafely
import com.google.android.material.appbar.AppBarLayout
import java.lang.reflect.Field

class FlingStopper(
  private val appBarLayout: AppBarLayout,
  private val appBehaviour: AppBarLayout.Behavior
) {

  /**
   * 提前stop掉 appBarLayout behaviour 正在fling的事件
   */
  fun cancelFling() = runSafely {

    val flingRunnableField: Field? = findFlingRunnableField(appBehaviour)
    val scrollerField: Field? = findScrollerField(appBehaviour)

    flingRunnableField?.isAccessible = true
    scrollerField?.isAccessible = true

    val flingRunnable = flingRunnableField?.get(appBehaviour) as Runnable?
    val scroller = scrollerField?.get(appBehaviour) as? OverScroller

    // Both the queued callback and the stored reference are dropped, so this runnable cannot run
    // again from the layout's queue.
    if (flingRunnable != null) {
      appBarLayout.removeCallbacks(flingRunnable)
      flingRunnableField?.set(appBehaviour, null)
      Logger.d(javaClass.simpleName, "flingRunnable already exists")
    }


    if (scroller != null && !scroller.isFinished) {
      scroller.abortAnimation()
    }
  }


  private fun findFlingRunnableField(behavior: AppBarLayout.Behavior): Field? {
    var f: Field? = null
    runSafely {
      val headBehaviorBaseClass: Class<*>? = behavior.javaClass.superclass
      f = try {
        headBehaviorBaseClass?.superclass?.getDeclaredField("mFlingRunnable")
      } catch (e: NoSuchFieldException) {
        e.printStackTrace()
        headBehaviorBaseClass?.superclass?.superclass?.getDeclaredField("flingRunnable")
      }
    }
    return f
  }

  private fun findScrollerField(behavior: AppBarLayout.Behavior): Field? {
    var f: Field? = null
    runSafely {
      val headBehaviorBaseClass: Class<*>? = behavior.javaClass.superclass
      f = try {
        headBehaviorBaseClass?.superclass?.getDeclaredField("mScroller")
      } catch (e: NoSuchFieldException) {
        e.printStackTrace()
        headBehaviorBaseClass?.superclass?.superclass?.getDeclaredField("scroller")
      }
    }
    return f
  }


}
