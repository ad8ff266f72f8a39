/*
 * Service supplier whose get creates a new DefaultAppInitializer on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.init.application.DefaultAppInitializer;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class TypeFaceInitServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new DefaultAppInitializer();
  }
}
