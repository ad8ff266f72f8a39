// Stand-in for the settings SDK's @Settings annotation
// (com.bytedance.news.common.settings.api.annotation.Settings): a = storageKey = the settings key.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Settings {
  String a() default "";

  String storageKey() default "";
}
