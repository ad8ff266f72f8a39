/*
 * Answers ActivityProvider with SchemaActivity's class on every call.
 */
package com.welbeno.android.common.schema

import android.app.Activity

class ActivityProviderImpl : ActivityProvider {
    override fun getActivityClass(): Class<out Activity> {
        return SchemaActivity::class.java
    }
}
