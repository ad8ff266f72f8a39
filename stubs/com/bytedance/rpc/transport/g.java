// Stand-in for the RPC library's interceptor callback: b() lets the call go on.
package com.bytedance.rpc.transport;

public interface g {
    void b();
}
