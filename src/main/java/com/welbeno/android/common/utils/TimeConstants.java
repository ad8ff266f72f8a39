/*
 * Holds Unit, an annotation kept only in source and not at runtime.
 */
package com.welbeno.android.common.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {}
}
