// Stand-in for the RPC library's interceptor: run before each call; the call goes on only if it calls callback.b().
package com.bytedance.rpc.transport;

public interface k {
    void a(j interceptorChain, g callback);
}
