/*
 * Service supplier whose get creates a new FeedRouteHandler on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.feed.service.FeedRouteHandler;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class FeedServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new FeedRouteHandler();
  }
}
