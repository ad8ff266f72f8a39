/*
 * Service supplier whose get returns the shared FeedDelegateRegistry instance rather than building
 * one.
 */
package my.maya.android.factory;

import com.welbeno.android.business.feed.FeedDelegateRegistry;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class FeedContextProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return FeedDelegateRegistry.getInstance();
  }
}
