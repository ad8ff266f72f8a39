/*
 * Service supplier whose get returns the shared instance from AppInfoProviderImpl.getInstance, not
 * a new object.
 */
package my.maya.android.factory;

import com.welbeno.android.common.impl.AppInfoProviderImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class AppContextServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return AppInfoProviderImpl.getInstance();
  }
}
