/*
 * Sends the end-of-group show event at most once per group per host activity. Shown group ids are
 * kept in a map keyed by the activity lifecycle's toString(). One shared lifecycle observer drops
 * an activity's set when that activity is destroyed. That cleanup only happens for activities
 * whose views went through addLifecycleObserver.
 */
package com.welbeno.android.business.reader.common.statistics

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.common.utils.ui.ActivityUtils

object ViewExposureTracker {

    private val exposedGroups = mutableMapOf<String, MutableSet<String>>()

    /***
     * 添加 LifecycleEventObserver 监听宿主 Activity 生命周期，用于在宿主 Activity 销毁时清除记录。
     */
    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // 宿主 Activity destroy 时，原来的记录做下清理
                exposedGroups.remove(source.lifecycle.toString())
                source.lifecycle.removeObserver(this)
            }
        }
    }

    fun addLifecycleObserver(view: View) {
        findLifecycle(view)?.addObserver(lifecycleObserver)
    }

    /**
     * Nothing is recorded or sent when groupId is null or the view's activity is not a
     * LifecycleOwner, and a groupId already seen for the same activity is skipped.
     */
    fun recordExposure(view: View, bookId: String?, groupId: String?, showHot: Boolean) {
        if (groupId != null) {
            findLifecycle(view)?.let { lifecycle ->
                val key = lifecycle.toString()
                val groups = exposedGroups.getOrPut(key) { mutableSetOf() }
                if (!groups.contains(groupId)) {
                    groups.add(groupId) // 记录 group 曝光

                    GroupEventTracker.trackShowGroupEnd(bookId, groupId, showHot)
                }
            }
        }
    }

    private fun findLifecycle(view: View): Lifecycle? {
        return (ActivityUtils.findActivity(view) as? LifecycleOwner)?.lifecycle
    }
}
