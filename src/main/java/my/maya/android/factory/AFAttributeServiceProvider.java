/*
 * Service supplier whose get builds a new attribution reporter on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.attribution.report.AppsFlyerAttributionReporter;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class AFAttributeServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new AppsFlyerAttributionReporter();
  }
}
