// Stand-in for the JS bridge SDK's @BridgeContext (com.bytedance.sdk.bridge.annotation.BridgeContext):
// marks the parameter that receives the call's context (com.bytedance.sdk.bridge.b.e).
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeContext {
}
