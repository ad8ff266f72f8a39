// Stand-in for the JS bridge SDK's @BridgeParam (com.bytedance.sdk.bridge.annotation.BridgeParam):
// a = the key in the call's params; the defaults used when the key is absent: b (int), f (boolean),
// g (String).
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
  String a();

  int b() default 0;

  boolean f() default false;

  String g() default "";
}
