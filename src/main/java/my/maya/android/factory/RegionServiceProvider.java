/*
 * Service supplier whose get returns the result of RegionHolder.getRegionOrDefault instead of
 * building a service.
 */
package my.maya.android.factory;

import com.lorbevel.android.region.RegionHolder;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class RegionServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return RegionHolder.getRegionOrDefault();
  }
}
