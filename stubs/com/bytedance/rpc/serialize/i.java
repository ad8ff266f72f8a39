// Stand-in for the RPC library's serializer kind enum (the code uses JSON only).
package com.bytedance.rpc.serialize;

public enum i {
    JSON
}
