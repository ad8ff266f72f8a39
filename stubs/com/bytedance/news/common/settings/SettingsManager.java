// Stand-in for the settings SDK's SettingsManager (com.bytedance.news.common.settings.SettingsManager):
// obtain(settingsInterface) gives the generated "<Interface>$$Impl", built once with a storage kept
// in SharedPreferences under the interface's @Settings key, and filled from the last fetched
// settings. Later fetches reach every obtained instance through updateSettings.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.a.a_2;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.api.e;
import com.bytedance.news.common.settings.api.h;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsManager {
  private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

  private static final SettingsUpdateListener updater = settings -> {
    e data = settings instanceof e ? (e) settings
        : new e(settings == null ? null : settings.getSettingsJson(), settings == null ? null : settings.getVidInfo());
    for (Object instance : instances.values()) {
      if (instance instanceof ISettings) {
        ((ISettings) instance).updateSettings(data);
      }
    }
  };

  static {
    com.bytedance.news.common.settings.e.register(updater);
  }

  private SettingsManager() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T obtain(Class<T> clazz) {
    Object instance = instances.get(clazz);
    if (instance != null) {
      return (T) instance;
    }
    synchronized (instances) {
      instance = instances.get(clazz);
      if (instance == null) {
        instance = create(clazz);
        instances.put(clazz, instance);
      }
    }
    return (T) instance;
  }

  private static Object create(Class<?> clazz) {
    Settings settings = clazz.getAnnotation(Settings.class);
    String key = settings == null || settings.a().isEmpty() ? clazz.getName() : settings.a();
    try {
      Class<?> impl = Class.forName(clazz.getName() + "$$Impl", true, clazz.getClassLoader());
      Constructor<?> ctor = impl.getDeclaredConstructors()[0];
      ctor.setAccessible(true);
      Object instance = ctor.getParameterCount() == 1
          ? ctor.newInstance(new h.SpStorage(a_2.b(), key)) : ctor.newInstance();
      if (instance instanceof ISettings) {
        ((ISettings) instance).updateSettings(null);
      }
      return instance;
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException("no settings implementation for " + clazz.getName(), ex);
    }
  }
}
