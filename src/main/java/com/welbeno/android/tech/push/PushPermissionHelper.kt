/*
 * Implements PushSettingsBridge by combining an in-app push switch with the system notification
 * permission from NotificationSettingsChecker. Push counts as enabled only when both are on. The
 * settings page request and the enable toggle are forwarded unchanged, and both the toggle and the
 * permission check use the application context.
 */
package com.welbeno.android.tech.push

import android.app.Activity
import android.content.Context
import com.bytedance.push.b_2
import com.welbeno.android.tech.push.callback.PushSettingsBridge
import com.ss.android.pushmanager.setting.b

class PushPermissionHelper : PushSettingsBridge {
   override fun isNotificationAllowed(context: Context): Boolean {
      val applicationContext: Context = context.getApplicationContext();
      val allowed: Boolean;
      if (NotificationSettingsChecker.isNotificationEnabled(applicationContext)) {
         allowed = true;
      } else {
         allowed = false;
      }

      return allowed;
   }

   override fun setPushEnabled(context: Context, enable: Boolean) {
      val applicationContext: Context = context.getApplicationContext();
      b_2.a().a(applicationContext, enable);
   }

   override fun openNotificationSettings(activity: Activity, requestCode: Int) {
      NotificationSettingsChecker.openNotificationSettings(activity, requestCode);
   }

   override fun isPushEnabled(context: Context): Boolean {
      val enabled: Boolean;
      // The switch is checked first, so when it is off the reflective permission check does not
      // run.
      if (this.getPushSwitchOn() && this.isNotificationAllowed(context)) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   /**
    * Reads the switch from b.a().c(), and isPushEnabled depends on it.
    */
   fun getPushSwitchOn(): Boolean {
      return b.a().c();
   }
}
