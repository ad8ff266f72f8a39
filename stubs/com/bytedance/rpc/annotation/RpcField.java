// Stand-in for the RPC library's field annotation: where a field of an @RpcFieldModify class is sent (query or header).
package com.bytedance.rpc.annotation;

import com.bytedance.rpc.serialize.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RpcField {
    e value();
}
