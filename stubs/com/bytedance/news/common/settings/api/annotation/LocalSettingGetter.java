// Stand-in for the settings SDK's @LocalSettingGetter
// (com.bytedance.news.common.settings.api.annotation.LocalSettingGetter): marks the reader of a local
// setting.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LocalSettingGetter {
}
