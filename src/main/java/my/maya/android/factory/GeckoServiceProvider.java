/*
 * Service supplier whose get creates a new GeckoResourceProvider on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.common.gecko.GeckoResourceProvider;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class GeckoServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new GeckoResourceProvider();
  }
}
