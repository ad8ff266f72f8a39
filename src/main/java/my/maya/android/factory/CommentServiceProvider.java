/*
 * Service supplier whose get creates a new CommentComponentFactory on every call, with no caching.
 */
package my.maya.android.factory;

import com.welbeno.android.business.comment.factory.CommentComponentFactory;

import my.maya.android.sdk.service_seek.ServiceSupplier;

public class CommentServiceProvider implements ServiceSupplier {

  @Override
  public Object get() {
    return new CommentComponentFactory();
  }
}
