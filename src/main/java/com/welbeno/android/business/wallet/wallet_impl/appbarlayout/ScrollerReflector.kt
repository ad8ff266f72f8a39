/*
 * Stops an AppBarLayout.Behavior fling by reading private fields from its superclasses through
 * reflection. cancelFling looks up the fling runnable and the scroller. It removes any pending
 * runnable from the view and nulls the field, then aborts the scroller if it is still running.
 * Both the lookups and cancelFling's body run inside runSafely.
 */
package com.welbeno.android.business.wallet.wallet_impl.appbarlayout

import android.widget.OverScroller
import com.bytedance.common.utility.Logger
import com.welbeno.android.common.extensions.runSafely
import com.google.android.material.appbar.AppBarLayout
import java.lang.reflect.Field

/**
 * 通过反射取消AppBarLayout.Behavior的惯性滑动
 */
class ScrollerReflector(
    private val appBarLayout: AppBarLayout,
    private val appBehaviour: AppBarLayout.Behavior
) {

    fun cancelFling() {
        runSafely {
            val flingRunnableField = findFlingRunnableField(appBehaviour)
            val scrollerField = findScrollerField(appBehaviour)
            flingRunnableField?.isAccessible = true
            scrollerField?.isAccessible = true

            // When a field lookup returned null, the get is skipped and the value stays null, so
            // that step does nothing.
            val flingRunnable = flingRunnableField?.get(appBehaviour) as Runnable?
            val scroller = scrollerField?.get(appBehaviour) as? OverScroller
            flingRunnable?.also {
                appBarLayout.removeCallbacks(it)
                // Nulling the field as well as removing the callback leaves the behaviour without
                // a reference to the runnable.
                flingRunnableField?.set(appBehaviour, null)
                Logger.d(javaClass.simpleName, "flingRunnable already existed")
            }
            // Only a scroller that has not finished is aborted.
            scroller?.also {
                if (!it.isFinished) {
                    it.abortAnimation()
                }
            }
        }
    }

    private fun findFlingRunnableField(appBehaviour: AppBarLayout.Behavior): Field? {
        var flingRunnableField: Field? = null
        runSafely {
            // The search starts at the behaviour's superclass. mFlingRunnable is tried one level
            // above it, and if that field is missing, flingRunnable is tried two levels above, so
            // either field name is found.
            val headerBehaviorType: Class<*>? = appBehaviour.javaClass.superclass
            try {
                flingRunnableField =
                    headerBehaviorType?.superclass?.getDeclaredField("mFlingRunnable")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
                flingRunnableField =
                    headerBehaviorType?.superclass?.superclass?.getDeclaredField("flingRunnable")
            }
        }
        return flingRunnableField
    }

    private fun findScrollerField(appBehaviour: AppBarLayout.Behavior): Field? {
        var scrollerField: Field? = null
        // Same two-step search as findFlingRunnableField, using mScroller first and then scroller.
        runSafely {
            val headerBehaviorType: Class<*>? = appBehaviour.javaClass.superclass
            try {
                scrollerField = headerBehaviorType?.superclass?.getDeclaredField("mScroller")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
                scrollerField = headerBehaviorType?.superclass?.superclass?.getDeclaredField("scroller")
            }
        }
        return scrollerField
    }

}
