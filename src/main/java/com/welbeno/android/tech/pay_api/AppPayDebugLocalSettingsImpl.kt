/*
 * Implements AppPayDebugLocalSettings over an optional storage object of type h and keeps the flag
 * under the key connect_enable. A read falls back to false, and a write is skipped when no storage
 * was passed in.
 */
package com.welbeno.android.tech.pay_api

import com.bytedance.news.common.settings.a.d
import com.bytedance.news.common.settings.api.h
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `AppPayDebugLocalSettings$$Impl`(storage: h?) : AppPayDebugLocalSettings {
   private var mStorage: h?
   private val mCachedSettings: ConcurrentHashMap<String, Any>
   private val mInstanceCreator: d

   init {
      this.mStorage = storage;
      this.mCachedSettings = ConcurrentHashMap();
      this.mInstanceCreator = object : d {
         override fun <T> a(clazz: Class<T>?): T? {
            return null;
         }
      };
   }

   public override fun getConnectEnable(): Boolean {
      val storage: h? = this.mStorage;
      val enabled: Boolean;
      // The value is read only when storage is non-null and its d check on the key returns true.
      // Otherwise the result is false, so a fresh or missing store reads as disabled.
      if (storage != null && storage.d("connect_enable")) {
         enabled = storage.c("connect_enable");
      } else {
         enabled = false;
      }

      return enabled;
   }

   public override fun setConnectEnable(enable: Boolean) {
      val storage: h? = this.mStorage;
      if (storage != null) {
         // The no-argument a() is called after every write, and never when storage is null.
         storage.a("connect_enable", enable);
         storage.a();
      }

   }

   companion object {
      private val GSON: Gson = Gson()
   }
}
