/*
 * Implements ServiceSupplier by returning a new ReadingRecorderImpl on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.reading.impl.ReadingRecorderImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class BusinessServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new ReadingRecorderImpl();
  }
}
