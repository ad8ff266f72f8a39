/*
 * Service supplier whose get creates a new DebugModeCheckerImpl on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.common.impl.DebugModeCheckerImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class DebugUtilsServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new DebugModeCheckerImpl();
  }
}
