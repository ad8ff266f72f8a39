/*
 * Two ways to show a schema in a FragmentActivity: one reports through a show callback, the other
 * through a show/dismiss observer.
 */
package com.bytedance.ies.popviewmanager

import androidx.fragment.app.FragmentActivity

/**
 * Shows pop-views described by a schema.
 */
interface PopViewController {

    fun showWithCallback(
        schema: String,
        activity: FragmentActivity,
        callback: PopViewShowCallback
    )

    fun showWithListener(
        schema: String,
        activity: FragmentActivity,
        listener: PopViewObserver
    )
}
