/*
 * Implements ServiceSupplier by returning a new BookInfoProvider on every get() call.
 */
package my.maya.android.factory;

import com.welbeno.android.business.paymark.impl.lock_status.BookInfoProvider;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class PayMarkRecordFactory implements ServiceSupplier {

  @Override
  public Object get() {
    return new BookInfoProvider();
  }
}
