/*
 * Supplies an Activity subclass to callers through a single method.
 */
package com.welbeno.android.common.schema

import android.app.Activity

interface ActivityProvider {
    fun getActivityClass(): Class<out Activity>
}
