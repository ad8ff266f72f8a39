// Stand-in for the RPC library's field type enum; the models only name its class.
package com.bytedance.rpc.serialize;

public enum FieldType {
}
