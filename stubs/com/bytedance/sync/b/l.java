// Stand-in for the data-sync SDK's WebSocket channel (com.bytedance.sync.b.l), which the app
// supplies: a(listener) to hear the connection state, a(msg) to send a frame, a() = connected.
package com.bytedance.sync.b;

import com.bytedance.common.wschannel.model.d;

public interface l {
  void a(m listener);

  void a(d msg);

  boolean a();
}
