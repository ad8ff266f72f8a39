/*
 * Sends popup show and deny events to config.stateLogger as string maps, and does nothing when
 * that logger is null. The six recordOnceType methods follow one pattern. Each passes a fixed deny
 * type from 1 to 6 to reportDeny and records the item's id in the caller's mobHistory set, so an
 * id is reported at most once per set. When config.mainHandler is set, the check and the insert
 * run in a task posted to that handler. Otherwise they run synchronously on the calling thread.
 */
package com.bytedance.ies.popviewmanager

import java.util.Random

internal object PopViewEventReporter {


    /**
     * Show events skip the trigger filter and the random drop that deny events go through.
     */
    fun reportShow(popViewRegistryWrapper: PopViewItem) {
        PopViewManager.config.stateLogger?.invoke("popview_show",
          hashMapOf<String, String>().also {
              it["id"] = popViewRegistryWrapper.id
              it["trigger"] = popViewRegistryWrapper.trigger.tag
              it["priority"] = popViewRegistryWrapper.priority.toString()
          }
        )
    }

    private fun reportDeny(me: PopViewItem, denyType: Int) {
        // Denies for triggers in triggers are never reported. A null set blocks nothing.
        if (PopViewManager.config.triggers?.contains(me.trigger) == true) {
            return
        }
        // Drops the event when a draw from 0 to 19 equals 1, which is about one call in twenty.
        if (Random().nextInt(20) == 1) {
            return
        }
        // The keys are id, trigger, priority and denyType. Priority and denyType are sent as their
        // toString text.
        PopViewManager.config.stateLogger?.invoke(
            "popview_deny",
            hashMapOf<String, String>().also {
                it["id"] = me.id
                it["trigger"] = me.trigger.tag
                it["priority"] = me.priority.toString()
                it["denyType"] = denyType.toString()
            }
        )
    }

    /** 同一个PopView只上报一次denyType为1的拒绝事件
     * @param mobHistory 缓存此前是否已经mob过的信令
     * @param me 被拒绝的PopView
     */
    fun recordOnceType1(mobHistory: MutableSet<String>, me: PopViewItem) {

        // mobHistory is keyed by id alone. If one set is shared across several recordOnceType
        // methods, only the first deny type reported for an id gets through.
        val handler = PopViewManager.config.mainHandler
        if (handler != null) {
            // The check runs inside the posted task. Two quick calls for one id both queue tasks,
            // and the second task finds the id already present and skips.
            handler.post {
                //如果此前没有上报过，才可以。
                if (!mobHistory.contains(me.id)) {
                    reportDeny(me, 1)
                    // The id is added even when reportDeny returned early because of the trigger
                    // filter or the random drop. That deny is then never retried for this set.
                    mobHistory.add(me.id)
                }
            }
        } else {
            // With no handler, the check and the add happen on the caller's thread before this
            // method returns.
            if (!mobHistory.contains(me.id)) {
                reportDeny(me, 1)
                mobHistory.add(me.id)
            }
        }
    }

    /** 同一个PopView只上报一次denyType为2的拒绝事件
     * @param mobHistory 缓存此前是否已经mob过的信令
     * @param me 被拒绝的PopView
     */
    fun recordOnceType2(mobHistory: MutableSet<String>, me: PopViewItem) {
        // Same flow as recordOnceType1, sending deny type 2.
        val handler = PopViewManager.config.mainHandler
        if (handler != null) {
            handler.post {
                //如果此前没有上报过，才可以。
                if (!mobHistory.contains(me.id)) {
                    reportDeny(me, 2)
                    mobHistory.add(me.id)
                }
            }
        } else {
            if (!mobHistory.contains(me.id)) {
                reportDeny(me, 2)
                mobHistory.add(me.id)
            }
        }
    }

    /** 同一个PopView只上报一次denyType为3的拒绝事件
     * @param mobHistory 缓存此前是否已经mob过的信令
     * @param me 被拒绝的PopView
     */
    fun recordOnceType3(mobHistory: MutableSet<String>, me: PopViewItem) {
        // Same flow as recordOnceType1, sending deny type 3.
        val handler = PopViewManager.config.mainHandler
        if (handler != null) {
            handler.post {
                //如果此前没有上报过，才可以。
                if (!mobHistory.contains(me.id)) {
                    reportDeny(me, 3)
                    mobHistory.add(me.id)
                }
            }
        } else {
            if (!mobHistory.contains(me.id)) {
                reportDeny(me, 3)
                mobHistory.add(me.id)
            }
        }
    }

    /** 同一个PopView只上报一次denyType为4的拒绝事件
     * @param mobHistory 缓存此前是否已经mob过的信令
     * @param me 被拒绝的PopView
     */
    fun recordOnceType4(mobHistory: MutableSet<String>, me: PopViewItem) {
        // Same flow as recordOnceType1, sending deny type 4.
        val handler = PopViewManager.config.mainHandler
        if (handler != null) {
            handler.post {
                //如果此前没有上报过，才可以。
                if (!mobHistory.contains(me.id)) {
                    reportDeny(me, 4)
                    mobHistory.add(me.id)
                }
            }
        } else {
            if (!mobHistory.contains(me.id)) {
                reportDeny(me, 4)
                mobHistory.add(me.id)
            }
        }
    }


    /** 同一个PopView只上报一次denyType为5的拒绝事件
     * @param mobHistory 缓存此前是否已经mob过的信令
     * @param me 被拒绝的PopView
     */
    fun recordOnceType5(mobHistory: MutableSet<String>, me: PopViewItem) {
        // Same flow as recordOnceType1, sending deny type 5.
        val handler = PopViewManager.config.mainHandler
        if (handler != null) {
            handler.post {
                //如果此前没有上报过，才可以。
                if (!mobHistory.contains(me.id)) {
                    reportDeny(me, 5)
                    mobHistory.add(me.id)
                }
            }
        } else {
            if (!mobHistory.contains(me.id)) {
                reportDeny(me, 5)
                mobHistory.add(me.id)
            }
        }
    }


    /** 同一个PopView只上报一次denyType为6的拒绝事件
     * @param mobHistory 缓存此前是否已经mob过的信令
     * @param me 被拒绝的PopView
     */
    fun recordOnceType6(mobHistory: MutableSet<String>, me: PopViewItem) {
        // Same flow as recordOnceType1, sending deny type 6.
        val handler = PopViewManager.config.mainHandler
        if (handler != null) {
            handler.post {
                //如果此前没有上报过，才可以。
                if (!mobHistory.contains(me.id)) {
                    reportDeny(me, 6)
                    mobHistory.add(me.id)
                }
            }
        } else {
            if (!mobHistory.contains(me.id)) {
                reportDeny(me, 6)
                mobHistory.add(me.id)
            }
        }
    }

}
