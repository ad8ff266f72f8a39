/*
 * Implements AppConfig on top of the mStorage object. updateSettings takes the settings data it is
 * given. When it gets none, one of three branches may load data, keyed on this class's name and
 * VERSION. It then copies the shield_finalize_timeout_exception value into storage.
 * shieldFinalizeTimeoutException reads that key back, falls back to true, and reports the read
 * when a check on the key is true. While mStorage is null, neither method touches storage.
 */
package com.welbeno.android.msg.app

import com.bytedance.services.apm.api.IEnsure
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

class `AppConfig$$Impl`(
  private var mStorage: com.bytedance.news.common.settings.api.h?
) : AppConfig {

  companion object {
    /**
     * Compared with the int that passthroughSharedPref returns for this class's key, to decide
     * whether the first loading branch of updateSettings runs; the same value is written back
     * under that key.
     */
    private const val VERSION = 217680806
    private val GSON = Gson()
  }

  private val mStickySettings = ConcurrentHashMap<String, Any>()
  private val mTransientSettings = ConcurrentHashMap<String, Any>()
  private val mCachedSettings = ConcurrentHashMap<String, Any>()
  private val mInstanceCreator = object : com.bytedance.news.common.settings.a.d {
    override fun <T : Any?> a(paramClass: Class<T>?): T? {
      return null
    }
  }
  private val mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b())
  private val iEnsure: IEnsure? = com.bytedance.news.common.service.manager.d.a(IEnsure::class.java)

  override fun updateSettings(settingsData: com.bytedance.news.common.settings.api.e?) {
    var data = settingsData
    val passthroughSharedPref = com.bytedance.news.common.settings.a.h.a(com.bytedance.news.common.settings.a.a_2.b())
    // With no data passed in, exactly one branch is taken: the int for the key differs from
    // VERSION; else the two-argument c check on the key is true; else loading depends on the
    // api.b.a_2.b() flag and e(key).
    if (data == null) {
      if (VERSION != passthroughSharedPref.c("app_config_com.welbeno.android.msg.app.AppConfig")) {
        data = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
        try {
          // With the flag set, VERSION is recorded only when a load returned data, so a null load
          // lets the first branch run again on the next call; without the flag it is recorded
          // either way.
          if (com.bytedance.news.common.settings.api.b.a_2.b()) {
            if (data != null) {
              passthroughSharedPref.a("app_config_com.welbeno.android.msg.app.AppConfig", VERSION)
            }
          } else {
            passthroughSharedPref.a("app_config_com.welbeno.android.msg.app.AppConfig", VERSION)
          }
        } catch (throwable: Throwable) {
          // If the flag read throws, VERSION is still recorded when data was loaded, and the
          // throwable is then reported.
          if (data != null) {
            passthroughSharedPref.a("app_config_com.welbeno.android.msg.app.AppConfig", VERSION)
          }
          iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
        }
      } else if (passthroughSharedPref.c("app_config_com.welbeno.android.msg.app.AppConfig", "")) {
        data = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
      } else {
        try {
          if (data == null && com.bytedance.news.common.settings.api.b.a_2.b() && !passthroughSharedPref.e("app_config_com.welbeno.android.msg.app.AppConfig")) {
            data = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a_2.b()).a("")
            passthroughSharedPref.d("app_config_com.welbeno.android.msg.app.AppConfig")
          }
        } catch (throwable: Throwable) {
          iEnsure?.ensureNotReachHere(throwable, "isUseOneSpForAppSettingsStatic error")
        }
      }
    }

    val storage = mStorage
    // Nothing below runs unless both data and mStorage are non-null; for example, a call with null
    // data whose branches load nothing leaves storage untouched.
    if (data != null && storage != null) {
      val json = data.a()
      // The key is written only when the JSON carries it, so a payload without it never overwrites
      // storage here.
      if (json != null && json.has("shield_finalize_timeout_exception")) {
        storage.a("shield_finalize_timeout_exception",
          com.bytedance.news.common.settings.a.e.a(json, "shield_finalize_timeout_exception"))
      }

      storage.a()

      passthroughSharedPref.b("app_config_com.welbeno.android.msg.app.AppConfig", data.c())
    }
  }

  override fun shieldFinalizeTimeoutException(): Boolean {
    // Called on every read, before any check or value lookup.
    mExposedManager.a("shield_finalize_timeout_exception")
    // When the check for this key is true, a new Throwable captures the caller's stack, and it is
    // reported with api.b.a_2.c() and the current thread name.
    if (com.bytedance.news.common.settings.api.b.a_2.c("shield_finalize_timeout_exception")) {
      iEnsure?.reportLogException(
        Throwable(),
        "get settings key = shield_finalize_timeout_exception time = " +
          com.bytedance.news.common.settings.api.b.a_2.c() + " thread name = " +
          Thread.currentThread().name
      )
    }
    val storage = mStorage
    // Falls back to true when mStorage is null or storage.c reports no entry; for example, before
    // any update carrying this key, the flag reads true.
    val return_result =
      if (storage != null && storage.c("shield_finalize_timeout_exception")) {
        storage.b("shield_finalize_timeout_exception")
      } else {
        true
      }

    return return_result
  }

}
