/*
 * Passes the view and a message to internal b.a, then returns a b Observable bound to that view.
 */
package com.jakewharton.rxbinding2.a;

import android.view.View;

import io.reactivex.Observable;

public final class a_2 {
    public static Observable<Object> a(View view) {
        com.jakewharton.rxbinding2.internal.b.a(view, "view == null");
        return new b(view);
    }
}
