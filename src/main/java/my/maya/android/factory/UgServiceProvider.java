/*
 * Service supplier whose get creates a new AppsFlyerSdkProvider, named by its full path.
 */
package my.maya.android.factory;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class UgServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new com.welbeno.android.business.usergrowth.AppsFlyerSdkProvider();
  }
}
