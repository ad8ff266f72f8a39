// Stand-in for the settings SDK's SettingsManager (com.bytedance.news.common.settings.e): a(update)
// fetches the settings through the app's SettingsConfigProvider (found through the service
// manager), stores them in SettingsStorage and tells the listeners; a(listener, mainThread)
// registers an update listener; a(settingsInterface) = SettingsManager.obtain(settingsInterface);
// a(context) gives the settings stored on this device.
package com.bytedance.news.common.settings;

import android.util.Log;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.api.c;
import com.bytedance.news.common.settings.storage.SettingsStorage;

import java.util.concurrent.CopyOnWriteArrayList;

public class e {
  private static final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
  private static volatile boolean updating = false;

  static void register(Object listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static <T> T a(Class<T> settingsClass) {
    return SettingsManager.obtain(settingsClass);
  }

  /** The settings last stored on this device, or null before any fetch. */
  public static com.bytedance.news.common.settings.api.e a(android.content.Context context) {
    return SettingsStorage.getInstance(context).getSettings("");
  }

  public static void a(f listener, boolean mainThread) {
    register(listener);
  }

  /** Fetches now; a fetch already running makes this call a no-op. */
  public static void a(boolean updateNow) {
    SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
    if (provider == null || updating) {
      return;
    }
    b_2 config = provider.getConfig();
    if (config == null || config.requestService == null) {
      return;
    }
    updating = true;
    Runnable fetch = () -> {
      try {
        c result = config.requestService.a();
        if (result != null && result.a && result.b != null) {
          SettingsStorage.getInstance(config.context).saveSettings(result.b);
          SettingsStorage.getInstance(config.context).saveCtxInfos(result.d);
          if (config.ctxInfoListener != null) {
            config.ctxInfoListener.a(result.d);
          }
          notifyListeners(result.b);
        }
      } catch (Throwable t) {
        Log.w("Settings", "settings update failed", t);
      } finally {
        updating = false;
      }
    };
    if (config.executor != null) {
      config.executor.execute(fetch);
    } else {
      fetch.run();
    }
  }

  static void notifyListeners(com.bytedance.news.common.settings.api.e settings) {
    for (Object l : listeners) {
      if (l instanceof f) {
        ((f) l).a(settings);
      }
      if (l instanceof SettingsUpdateListener) {
        ((SettingsUpdateListener) l).onSettingsUpdated(settings);
      }
    }
  }
}
