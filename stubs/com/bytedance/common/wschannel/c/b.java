// Stand-in for the WebSocket channel SDK's connection state (com.bytedance.common.wschannel.c.b).
package com.bytedance.common.wschannel.c;

public enum b {
  CONNECTING,
  CONNECTED,
  CONNECT_FAILED,
  CONNECT_CLOSED
}
