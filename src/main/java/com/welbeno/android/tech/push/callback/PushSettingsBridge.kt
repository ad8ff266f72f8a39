/*
 * Declares the push operations that PushPermissionHelper implements: checking notification
 * permission and push state, toggling push and opening the settings page.
 */
package com.welbeno.android.tech.push.callback

import android.app.Activity
import android.content.Context

interface PushSettingsBridge {
   fun isNotificationAllowed(context: Context): Boolean

   fun setPushEnabled(context: Context, enabled: Boolean)

   fun openNotificationSettings(activity: Activity, requestCode: Int)

   fun isPushEnabled(context: Context): Boolean
}
