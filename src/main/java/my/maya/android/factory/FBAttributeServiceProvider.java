/*
 * Service supplier whose get builds a new deep-link reporter on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.attribution.report.FacebookDeepLinkReporter;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class FBAttributeServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new FacebookDeepLinkReporter();
  }
}
