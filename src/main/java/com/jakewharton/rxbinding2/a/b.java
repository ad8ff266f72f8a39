/*
 * Observable that emits an item each time the wrapped view is clicked. On subscribe it makes an
 * a_2, hands it to the observer through s.a, and installs it as the view's click listener. The a_2
 * emits the shared internal a_2.INSTANCE on each click, and its a() override removes the listener.
 */
package com.jakewharton.rxbinding2.a;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.s;

final class b extends Observable<Object> {
    private final View a;
    
    b(View view) {
        this.a = view;
    }
    
    @Override
    protected void a(s<? super Object> observer) {
        // When internal b.a returns false, the subscription stops here and no listener is
        // installed.
        if (!com.jakewharton.rxbinding2.internal.b.a(observer)) {
            return;
        }
        // A view holds one click listener, so a later subscription replaces the listener set by an
        // earlier one.
        a_2 disposable = new a_2(a, observer);
        observer.a(disposable);
        a.setOnClickListener(disposable);
    }
    
    static final class a_2 extends io.reactivex.a.a_2
            implements View.OnClickListener {
        private final View a;
        private final s<? super Object> b;
        
        a_2(View view, s<? super Object> observer) {
            this.a = view;
            this.b = observer;
        }
        
        @Override
        public void onClick(View v) {
            // A click after disposal emits nothing, even while the listener is still attached.
            if (!isDisposed()) {
                b.a(com.jakewharton.rxbinding2.internal.a_2.INSTANCE);
            }
        }
        
        @Override
        protected void a() {
            // Setting null removes whatever click listener the view has at that moment, not only
            // this one.
            a.setOnClickListener(null);
        }
    }
}
