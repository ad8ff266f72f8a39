/*
 * Marker annotation for types, recorded in class files but not available through reflection at
 * runtime, and included in generated docs.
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
public @interface ServiceImpl {
	
}
