/*
 * Implements ServiceSupplier by returning a new TrialReadRouterImpl on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.trialread.router.TrialReadRouterImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class TrialReadServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new TrialReadRouterImpl();
  }
}
