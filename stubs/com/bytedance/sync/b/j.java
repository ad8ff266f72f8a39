// Stand-in for the data-sync SDK's business client (com.bytedance.sync.b.j): a() unregisters it.
// a_2 is one synced message (a = business id, b = sync id, c = cursor, d = payload, e = did,
// f = uid, g = publish time).
package com.bytedance.sync.b;

public class j {
  public void a() {
    com.bytedance.sync.u.remove(this);
  }

  public static class a_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
  }
}
