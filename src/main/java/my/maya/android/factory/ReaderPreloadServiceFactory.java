/*
 * Implements ServiceSupplier by returning a new ComicPreloaderImpl on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.reader.preload.comic.ComicPreloaderImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ReaderPreloadServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new ComicPreloaderImpl();
  }
}
