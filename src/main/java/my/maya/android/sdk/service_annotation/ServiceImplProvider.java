/*
 * Marker annotation for methods and constructors, stored in class files only, not readable by
 * runtime reflection, and listed in generated docs.
 */
package my.maya.android.sdk.service_annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ServiceImplProvider {

}
