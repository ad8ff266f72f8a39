// Stand-in for the RPC library's Gson configurer, applied to the GsonBuilder behind the JSON serializer.
package com.bytedance.rpc.serialize.json;

import com.google.gson.GsonBuilder;

public interface c {
    void a(GsonBuilder gsonBuilder);
}
