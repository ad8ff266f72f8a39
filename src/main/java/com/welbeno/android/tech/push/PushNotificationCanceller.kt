/*
 * Cancels all of the app's notifications each time any activity resumes, through a lifecycle
 * callback registered on the application.
 */
package com.welbeno.android.tech.push

import android.app.Activity
import android.app.NotificationManager
import com.welbeno.android.activity2.ActivityLifecycleAdapter
import com.welbeno.android.common.app.BaseApplication

object PushNotificationCanceller {
   // Clears all shown notifications whenever an activity comes to the front
   class NotificationCancelCallback : ActivityLifecycleAdapter() {
      override fun onActivityResumed(activity: Activity) {
         val systemService: Any? = activity.getSystemService("notification");
         val manager: NotificationManager?;
         // The is check also covers a null service, and in that case nothing is cancelled.
         if (systemService is NotificationManager) {
            manager = systemService;
         } else {
            manager = null;
         }

         if (manager != null) {
            manager.cancelAll();
         }

      }
   }

   /**
    * Each call registers a new callback, so repeated calls stack callbacks that all run on every
    * resume.
    */
   fun registerCancelOnResume() {
      BaseApplication.getInstance().registerActivityLifecycleCallbacks(NotificationCancelCallback());
   }
}
