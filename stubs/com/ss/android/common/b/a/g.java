// Stand-in for the common SDK's permission callback (com.ss.android.common.b.a.g): a() = all
// granted, a(permission) = that permission denied.
package com.ss.android.common.b.a;

public abstract class g {
  public abstract void a();

  public abstract void a(String permission);
}
