// Stand-in for the RPC library's interceptor chain: a() is the context of the call being sent.
package com.bytedance.rpc.transport;

import com.bytedance.rpc.f;

public interface j {
    f a();
}
