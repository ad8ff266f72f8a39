/*
 * Service supplier whose get creates a new TaskEntranceImpl each time it is called.
 */
package my.maya.android.factory;

import com.welbeno.android.business.ug.task.TaskEntranceImpl;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class UgTaskServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new TaskEntranceImpl();
  }
}
