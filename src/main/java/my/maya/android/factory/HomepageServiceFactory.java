/*
 * Implements ServiceSupplier by returning a new AgeGateRangeService on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.homepage.agegatecontrol.AgeGateRangeService;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class HomepageServiceFactory implements ServiceSupplier {
  @Override
  public Object get() {
    return new AgeGateRangeService();
  }
}
