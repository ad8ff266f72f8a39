// Stand-in for the settings SDK's @LocalSettingSetter (marks a setter of an ILocalSettings; the
// SDK's generator read it, nothing reads it at run time here).
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface LocalSettingSetter {
  String key() default "";
}
