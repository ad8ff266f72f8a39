/*
 * Service supplier whose get creates a new ComicDetailDefaultHandler on every call, with no
 * caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.detail.ComicDetailDefaultHandler;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class DetailServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new ComicDetailDefaultHandler();
  }
}
