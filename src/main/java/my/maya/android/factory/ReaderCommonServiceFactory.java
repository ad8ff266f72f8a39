/*
 * Implements ServiceSupplier by returning a new ReaderCommon on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.reader.common.ReaderCommon;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class ReaderCommonServiceFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new ReaderCommon();
  }
}
