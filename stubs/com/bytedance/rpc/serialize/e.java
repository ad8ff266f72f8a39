// Stand-in for the RPC library's field place enum: a field goes as a query parameter or as a header.
package com.bytedance.rpc.serialize;

public enum e {
    QUERY,
    HEADER
}
