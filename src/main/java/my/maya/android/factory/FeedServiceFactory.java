/*
 * Implements ServiceSupplier by returning a new HomeTabManager each time get() is called.
 */
package my.maya.android.factory;

import com.welbeno.android.business.feed.service.HomeTabManager;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class FeedServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new HomeTabManager();
  }
}
