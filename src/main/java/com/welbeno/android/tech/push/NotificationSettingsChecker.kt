/*
 * Answers whether this app may show notifications and opens the matching system settings page. The
 * check picks one of two reflective probes by API level: the hidden notification service on API 26
 * and above, and AppOpsManager below that. Any reflection failure is caught, logged and reported
 * as disabled. openNotificationSettings likewise picks an intent by API level and falls back to
 * the general settings screen if starting that intent fails. Both entry points derive the package
 * name and uid from the given context themselves.
 */
package com.welbeno.android.tech.push

import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import com.bytedance.common.utility.Logger
import java.lang.reflect.Field
import java.lang.reflect.Method

object NotificationSettingsChecker {
   /**
    * These are the method and field names that isEnabledByAppOps looks up on AppOpsManager.
    */
   private val opCheckMethodName: String = "checkOpNoThrow"
   private val opPostNotificationName: String = "OP_POST_NOTIFICATION"

   fun isNotificationEnabled(context: Context): Boolean {
      // API 26 and above query the notification service, and older versions use the app-ops check.
      return if (Build.VERSION.SDK_INT >= 26) this.isEnabledByNotificationService(context) else this.isEnabledByAppOps(context);
   }

   // Asks AppOpsManager.checkOpNoThrow through reflection whether the app may post notifications
   private fun isEnabledByAppOps(context: Context): Boolean {
      var allowed: Boolean = false;
      val appOpsManager: AppOpsManager = context.getSystemService("appops") as AppOpsManager;
      val applicationInfo: ApplicationInfo = context.getApplicationInfo();
      val packageName: String = context.getApplicationContext().getPackageName();
      val uid: Int = applicationInfo.uid;
      var result: Boolean;
      try {
         // Any failure in the lookups or the invocation below lands in the catch and reports
         // false.
         val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.getName());
         val checkOpMethod: Method = appOpsClass.getMethod(opCheckMethodName, Integer.TYPE, Integer.TYPE, String::class.java);
         val opField: Field = appOpsClass.getDeclaredField(opPostNotificationName);
         // OP_POST_NOTIFICATION is static, so the argument to get is ignored. The field holds the
         // op code that is passed to checkOpNoThrow.
         val opValue: Int = opField.get(Integer.TYPE) as Int;
         // checkOpNoThrow takes the op, uid and package in that order and returns a mode instead
         // of throwing.
         val mode: Int = checkOpMethod.invoke(appOpsManager, opValue, uid, packageName) as Int;
         // Mode 0 is AppOpsManager.MODE_ALLOWED, and every other mode counts as disabled.
         if (mode == 0) {
            allowed = true;
         }

         result = allowed;
      } catch (e: Exception) {
         Logger.d("NotificationViewHolder", "check19 error");
         result = false;
      }

      return result;
   }

   // Asks the hidden notification service through reflection whether notifications are enabled for this package
   private fun isEnabledByNotificationService(context: Context): Boolean {
      var allowed: Boolean = false;

      var result: Boolean;
      try {
         val notificationManager: NotificationManager = context.getSystemService("notification") as NotificationManager;
         // getService is not public, so it is fetched with getDeclaredMethod and made accessible
         // before it is invoked.
         val getServiceMethod: Method = notificationManager.javaClass.getDeclaredMethod("getService");
         getServiceMethod.setAccessible(true);
         val service: Any = getServiceMethod.invoke(notificationManager);
         val applicationInfo: ApplicationInfo = context.getApplicationInfo();
         val packageName: String = context.getApplicationContext().getPackageName();
         val uid: Int = applicationInfo.uid;
         val checkMethod: Method = service.javaClass.getDeclaredMethod("areNotificationsEnabledForPackage", String::class.java, Integer.TYPE);
         checkMethod.setAccessible(true);
         val enabled: Any = checkMethod.invoke(service, packageName, uid);
         // A missing method, an access failure or a non-Boolean result throws here. The catch then
         // turns it into false.
         result = enabled as Boolean;
      } catch (e: Exception) {
         Logger.d("NotificationViewHolder", "check26 error");
         result = false;
      }

      if (result) {
         allowed = true;
      }

      return allowed;
   }

   fun openNotificationSettings(activity: Activity, requestCode: Int) {
      val applicationInfo: ApplicationInfo = activity.getApplicationInfo();
      val packageName: String = activity.getApplicationContext().getPackageName();
      val uid: Int = applicationInfo.uid;

      try {
         // API 21 and above open the app's own notification page, passing the package and uid
         // under several extra keys.
         if (Build.VERSION.SDK_INT >= 21) {
            val intent: Intent = Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", uid);
            activity.startActivityForResult(intent, requestCode);
         } else if (Build.VERSION.SDK_INT == 19) {
            val detailsIntent: Intent = Intent();
            detailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            detailsIntent.addCategory("android.intent.category.DEFAULT");
            detailsIntent.setData(Uri.parse("package:" + packageName));
            activity.startActivityForResult(detailsIntent, requestCode);
         } else {
            activity.startActivityForResult(Intent("android.settings.SETTINGS"), requestCode);
         }
      } catch (e: Exception) {
         activity.startActivityForResult(Intent("android.settings.SETTINGS"), requestCode);
      }
   }
}
