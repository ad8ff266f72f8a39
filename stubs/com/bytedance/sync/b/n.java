// Stand-in for the data-sync SDK's message listener (com.bytedance.sync.b.n): a(message) for each
// message of a registered business.
package com.bytedance.sync.b;

public interface n {
  void a(j.a_2 message);
}
