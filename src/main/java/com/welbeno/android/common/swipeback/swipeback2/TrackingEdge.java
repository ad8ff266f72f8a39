/*
 * A source-retained marker annotation with no members, discarded after compilation.
 */
package com.welbeno.android.common.swipeback.swipeback2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TrackingEdge {
}
