/*
 * Source-only marker annotation placed on the lifecycleStage field.
 */
package com.welbeno.android.common.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LifeState {
}
