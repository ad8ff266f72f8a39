// Stand-in for the RPC library's serializer annotation (the code uses JSON only).
package com.bytedance.rpc.annotation;

import com.bytedance.rpc.serialize.i;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RpcSerializer {
    i a();
}
