/*
 * Implements ServiceSupplier by returning a new ComicAgeGateController on every get() call, so
 * instances are never shared.
 */
package my.maya.android.factory;

import com.welbeno.android.business.homepage.agegatecontrol.ComicAgeGateController;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class HomepageCategoryFactory implements ServiceSupplier {
  @Override
  public Object get() {
    return new ComicAgeGateController();
  }
}
