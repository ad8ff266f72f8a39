/*
 * Configures the push SDK at app start and then, after a delay, passes three values read from x to
 * b_2.a().a. init configures first and then either schedules that call 10 seconds later on the
 * main thread or, when x.a() is empty, installs AppLogCallback on the app-log init service. That
 * callback then schedules the same delayed call.
 */
package com.welbeno.android.tech.push

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.common.utility.i
import com.bytedance.push.BDPushConfiguration
import com.bytedance.push.b_2
import com.welbeno.android.common.app2.AppLogConfig
import com.ss.android.common.applog.a_2.f
import com.ss.android.common.applog.x
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

object PushInitializer {
   fun init(application: Application) {
      // Configuration runs first, so it always precedes any scheduled PushRegisterTask.
      this.initPushSdk(application);
      this.initPushOrWaitForAppLog();
   }

   private fun initPushSdk(application: Application) {
      i.a(com.bytedance.article.common.network.a_2() as i);
      b_2.a().a(BDPushConfiguration(application) as com.bytedance.push.c.a_2);
   }

   // Registration needs the app log id; without it, wait for the app log to be ready
   private fun initPushOrWaitForAppLog() {
      if (!TextUtils.isEmpty(x.a())) {
         this.scheduleDelayedRegistration();
      } else {
         ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppLogInitService;", AppLogConfig::class.java).setListener(AppLogCallback());
      }
   }

   private fun scheduleDelayedRegistration() {
      // The three values are read when the task runs, 10000 ms after this call, not when it is
      // scheduled.
      Handler(Looper.getMainLooper()).postDelayed(PushRegisterTask, 10000L);
   }

   class AppLogCallback : f {
      /**
       * Only this no-argument callback schedules the task, and the other two overloads ignore
       * their input.
       */
      override fun a() {
         PushInitializer.scheduleDelayedRegistration();
      }

      override fun a(deviceInfo: JSONObject?) {
      }

      override fun a(isActive: Boolean) {
      }
   }

   /**
    * This is a single shared object, so every scheduling posts the same Runnable instance.
    */
   private object PushRegisterTask : Runnable {
      override fun run() {
         val deviceId: String? = x.a();
         val installId: String? = x.c();
         val clientUdid: String? = x.b();
         b_2.a().a(deviceId, installId, clientUdid);
      }
   }
}
