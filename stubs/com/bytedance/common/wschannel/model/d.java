// Stand-in for the WebSocket channel SDK's message (com.bytedance.common.wschannel.model.d, the
// obfuscated WsChannelMsg): the channel id, service, method and payload of one frame.
package com.bytedance.common.wschannel.model;

public class d {
  public int channelId;
  public int service;
  public int method;
  public byte[] payload;

  @Override
  public String toString() {
    return "WsChannelMsg{channel=" + channelId + ", service=" + service + ", method=" + method
        + ", payload=" + (payload == null ? 0 : payload.length) + " bytes}";
  }
}
