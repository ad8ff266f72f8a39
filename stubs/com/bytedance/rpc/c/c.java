// Stand-in for the RPC library's log level enum (the app sets WARN).
package com.bytedance.rpc.c;

public enum c {
    WARN
}
