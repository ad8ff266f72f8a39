// Stand-in for the settings SDK's SettingsManager: obtain(settings interface) gives its generated
// X$$Impl, built once on a Storage for the interface's key, loaded from the local cache and told of
// every settings update after that.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.internal.GlobalConfig;
import com.bytedance.news.common.settings.internal.SettingsStore;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsManager {
  private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public static synchronized <T> T obtain(Class<T> settingsClass) {
    Object instance = INSTANCES.get(settingsClass);
    if (instance != null) {
      return (T) instance;
    }
    Settings annotation = settingsClass.getAnnotation(Settings.class);
    String key = annotation == null ? settingsClass.getName()
        : !annotation.storageKey().isEmpty() ? annotation.storageKey() : annotation.a();
    Context context = GlobalConfig.getContext();
    try {
      Class<?> impl = Class.forName(settingsClass.getName() + "$$Impl");
      Constructor<?> constructor = impl.getDeclaredConstructors()[0];
      constructor.setAccessible(true);
      instance = constructor.newInstance(context == null ? null : new SettingsStore(context, key));
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("no settings implementation for " + settingsClass.getName(), e);
    }
    INSTANCES.put(settingsClass, instance);
    final ISettings settings = (ISettings) instance;
    update(settings, null);
    e.a(data -> update(settings, data), false);
    return (T) instance;
  }

  private static void update(ISettings settings, com.bytedance.news.common.settings.api.e data) {
    settings.updateSettings((SettingsData) data);
    settings.updateSettings(data);
  }

  /** The context of the app's settings config. */
  public static Context contextOf(b_2 config) {
    return config == null ? null : config.context;
  }
}
