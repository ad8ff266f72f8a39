// Stand-in for the JS bridge SDK's @BridgeMethod (com.bytedance.sdk.bridge.annotation.BridgeMethod):
// a = the name a page calls, b = privilege ("public" or "protected"), c = call type ("ASYNC" or
// "SYNC"; a SYNC method returns its result).
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
  String a();

  String b() default "public";

  String c() default "ASYNC";
}
