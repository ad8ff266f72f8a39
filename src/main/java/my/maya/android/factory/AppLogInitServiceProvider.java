/*
 * Service supplier whose get creates a new AppLogListenerManager on every call, with nothing
 * cached.
 */
package my.maya.android.factory;

import com.welbeno.android.init.applog.AppLogListenerManager;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class AppLogInitServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new AppLogListenerManager();
  }
}
