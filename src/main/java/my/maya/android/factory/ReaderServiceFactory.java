/*
 * Implements ServiceSupplier by returning a new ReaderConfigImpl on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.reader.impl.ReaderConfigImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ReaderServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new ReaderConfigImpl();
  }
}
