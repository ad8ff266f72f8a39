/*
 * Passes the text view and a message to internal b.a, then returns a b that reports its text
 * changes.
 */
package com.jakewharton.rxbinding2.b;

import android.widget.TextView;

public final class a_2 {
    public static com.jakewharton.rxbinding2.a_2<CharSequence> a(TextView view) {
        com.jakewharton.rxbinding2.internal.b.a(view, "view == null");
        return new b(view);
    }
}
