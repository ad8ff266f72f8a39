// Stand-in for the data-sync SDK's connection-state listener (com.bytedance.sync.b.m).
package com.bytedance.sync.b;

public interface m {
  void a(com.bytedance.common.wschannel.c.b state);
}
