/*
 * Service supplier whose get creates a new SettingsHolder on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.common.settings.holder.SettingsHolder;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class SettingsServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new SettingsHolder();
  }
}
