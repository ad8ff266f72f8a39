// Stand-in for the message-bus SDK's @Subscriber (com.ss.android.messagebus.Subscriber): marks a
// one-argument method that receives the events of its parameter's type.
package com.ss.android.messagebus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
