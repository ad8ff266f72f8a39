// Stand-in for the network library's settings hooks; f = the callback of the app's network config.
package com.bytedance.frameworks.baselib.network.http;

import java.util.List;

public class e_2 {
  public interface f {
    String a();

    void a(List<String> list);
  }
}
