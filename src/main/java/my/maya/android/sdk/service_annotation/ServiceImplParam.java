/*
 * Type-level marker annotation kept in the class file but not visible at runtime, and shown in
 * generated documentation.
 */
package my.maya.android.sdk.service_annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImplParam {

}
